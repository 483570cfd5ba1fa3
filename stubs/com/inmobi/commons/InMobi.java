/*
 * Stand-in for the InMobi SDK's entry point (the ad service cannot be had here): it remembers the
 * app id it was initialised with.
 */
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {
	private static String m_appId = null;

	public static void initialize(Activity activity, String appId) {
		m_appId = appId;
		Log.d("InMobi", "initialize " + m_appId);
	}
}
