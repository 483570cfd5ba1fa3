/*
 * Stand-in for the Flurry analytics agent (the analytics service cannot be had here). It records
 * what the agent would send, to the log under the tag "FlurryAgent": each session with its number,
 * API key and the version name set before it started, and each event with the session it falls
 * in (0 when none is open).
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static String m_apiKey = null;
	private static String m_versionName = null;
	private static int m_sessionCount = 0;
	private static int m_openSession = 0;

	public static void init(Context context, String apiKey) {
		m_apiKey = apiKey;
		Log.i(TAG, "init " + apiKey);
	}

	public static void setVersionName(String versionName) {
		m_versionName = versionName;
	}

	public static void onStartSession(Context context, String apiKey) {
		m_apiKey = apiKey;
		m_openSession = ++m_sessionCount;
		Log.i(TAG, "session " + m_openSession + " start key=" + m_apiKey + " version=" + m_versionName);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session " + m_openSession + " end");
		m_openSession = 0;
	}

	public static void logEvent(String eventName) {
		Log.i(TAG, "event " + eventName + " session " + m_openSession);
	}
}
