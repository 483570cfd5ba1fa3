/*
 * Stand-in for the Millennial Media SDK's entry point (the ad service cannot be had here).
 */
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMSDK {
	private static int m_defaultAdId = View.NO_ID;

	/**
	 * Picks the view id that getDefaultAdId hands to banners.
	 */
	public static void initialize(Context context) {
		if (m_defaultAdId == View.NO_ID) {
			m_defaultAdId = View.generateViewId();
		}
	}

	public static int getDefaultAdId() {
		return m_defaultAdId;
	}
}
