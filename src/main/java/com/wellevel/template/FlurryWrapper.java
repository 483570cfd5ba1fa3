/*
 * Thin static wrappers over FlurryAgent with Tough2.m_activity as context; init and onStartSession
 * pass the same key, and onStartSession sets the app version name before starting.
 */
package com.wellevel.template;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.wellevel.noone.Tough2;

import org.wellevel.games.ProjUtil;

public class FlurryWrapper {

	public static void init() {
		FlurryAgent.init(Tough2.m_activity, "YOUR_FLURRY_API_KEY");
	}
	
	public static void onStartSession() {
		
		FlurryAgent.setVersionName(ProjUtil.getAppVersion());
		
		FlurryAgent.onStartSession(Tough2.m_activity, "YOUR_FLURRY_API_KEY");
	}
	
	public static void onEndSession() {
		FlurryAgent.onEndSession(Tough2.m_activity);
	}
	
	public static void sendEvent(String eventName) {

		Log.i("DevTest", "J FlurryWrapper sendEvent "+eventName);
		
		FlurryAgent.logEvent(eventName);
	}
}
