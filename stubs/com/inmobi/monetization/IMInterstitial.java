/*
 * Stand-in for the InMobi SDK's interstitial (the ad service cannot be had here): INIT, then
 * loadInterstitial goes LOADING and later READY with onInterstitialLoaded; show goes ACTIVE behind
 * a solid blue full-screen panel with onShowInterstitialScreen; closing the panel reports
 * onDismissInterstitialScreen and goes back to INIT.
 */
package com.inmobi.monetization;

import android.app.Activity;

import standin.Placeholders;

public class IMInterstitial {
	public enum State {
		INIT, LOADING, READY, ACTIVE
	}

	private final Activity m_activity;
	private final String m_appId;
	private State m_state = State.INIT;
	private IMInterstitialListener m_listener = null;

	public IMInterstitial(Activity activity, String appId) {
		m_activity = activity;
		m_appId = appId;
	}

	public State getState() {
		return m_state;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		m_listener = listener;
	}

	public void loadInterstitial() {
		m_state = State.LOADING;
		Placeholders.later(new Runnable() {
			public void run() {
				m_state = State.READY;
				m_listener.onInterstitialLoaded(IMInterstitial.this);
			}
		});
	}

	/**
	 * Shows a READY ad; does nothing in any other state.
	 */
	public void show() {
		if (m_state != State.READY) {
			return;
		}
		m_state = State.ACTIVE;
		Placeholders.showAdPanel(m_activity, m_appId, 0xFF0D47A1, new Runnable() {
			public void run() {
				m_state = State.INIT;
				m_listener.onDismissInterstitialScreen(IMInterstitial.this);
			}
		});
		Placeholders.later(new Runnable() {
			public void run() {
				m_listener.onShowInterstitialScreen(IMInterstitial.this);
			}
		});
	}
}
