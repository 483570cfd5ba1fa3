/*
 * Stand-in for the Facebook SDK 3 session (the sign-in service cannot be had here). A token from
 * an earlier login is cached in the app's SharedPreferences with the signed-in user. Opening with
 * a cached token opens at once; without one it starts the login screen, an intent with the action
 * LOGIN_ACTION, for result. The login screen is the sign-in service and is not written: whoever
 * answers that intent returns RESULT_OK with EXTRA_TOKEN and EXTRA_USER (the user as JSON: id,
 * name, gender and a "friends" array of users).
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Session {
	public static final String LOGIN_ACTION = "com.facebook.LOGIN";
	public static final String EXTRA_TOKEN = "access_token";
	public static final String EXTRA_USER = "user";
	private static final int DEFAULT_REQUEST_CODE = 0xFACE;
	private static Session m_activeSession = null;

	private final Context m_context;
	private SessionState m_state;
	private String m_token;
	private StatusCallback m_callback = null;
	private int m_requestCode = DEFAULT_REQUEST_CODE;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private final Activity m_activity;
		private StatusCallback m_callback = null;
		private int m_requestCode = DEFAULT_REQUEST_CODE;

		public OpenRequest(Activity activity) {
			m_activity = activity;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			m_callback = callback;
			return this;
		}

		public OpenRequest setRequestCode(int requestCode) {
			m_requestCode = requestCode;
			return this;
		}
	}

	public Session(Context context) {
		m_context = context;
		m_token = cache().getString(EXTRA_TOKEN, null);
		m_state = m_token != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
	}

	public static Session getActiveSession() {
		return m_activeSession;
	}

	public static void setActiveSession(Session session) {
		m_activeSession = session;
	}

	/**
	 * Opens a new active session when a token is cached or a login screen is allowed; otherwise
	 * returns null and nothing opens.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
		Session session = new Session(activity);
		if (session.m_token == null && !allowLoginUI) {
			return null;
		}
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public void openForRead(OpenRequest request) {
		m_callback = request.m_callback;
		m_requestCode = request.m_requestCode;
		setState(SessionState.OPENING, null);
		if (m_token != null) {
			setState(SessionState.OPENED, null);
		} else {
			request.m_activity.startActivityForResult(new Intent(LOGIN_ACTION), m_requestCode);
		}
	}

	/**
	 * The login screen's answer: an OK result with a token and the user opens the session and
	 * caches both, anything else fails the login.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != m_requestCode) {
			return false;
		}
		String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
		String user = data == null ? null : data.getStringExtra(EXTRA_USER);
		if (resultCode == Activity.RESULT_OK && token != null && user != null) {
			cache().edit().putString(EXTRA_TOKEN, token).putString(EXTRA_USER, user).commit();
			m_token = token;
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Login failed"));
		}
		return true;
	}

	public void closeAndClearTokenInformation() {
		cache().edit().clear().commit();
		m_token = null;
		if (!isClosed()) {
			setState(SessionState.CLOSED, null);
		}
	}

	public SessionState getState() {
		return m_state;
	}

	public boolean isOpened() {
		return m_state == SessionState.OPENED || m_state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return m_state == SessionState.CLOSED || m_state == SessionState.CLOSED_LOGIN_FAILED;
	}

	/**
	 * The user that this session's token signed in, as the Graph server knows it.
	 */
	JSONObject getSignedInUser() throws JSONException {
		if (!isOpened() || !m_token.equals(cache().getString(EXTRA_TOKEN, null))) {
			throw new FacebookException("The session is not open or its token is no longer valid");
		}
		return new JSONObject(cache().getString(EXTRA_USER, "{}"));
	}

	private SharedPreferences cache() {
		return m_context.getSharedPreferences("com.facebook.Session", Context.MODE_PRIVATE);
	}

	private void setState(SessionState state, Exception exception) {
		m_state = state;
		if (m_callback != null) {
			m_callback.call(this, state, exception);
		}
	}
}
