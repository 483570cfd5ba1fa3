/*
 * Stand-in for the Millennial Media SDK's interstitial (the ad service cannot be had here): fetch
 * reports MMAdRequestIsCaching, then requestCompleted; a fetch while caching fails with code 12
 * and one while an ad is ready with code 17; display puts up a solid orange full-screen panel and
 * reports MMAdOverlayLaunched, and closing it MMAdOverlayClosed. Events come later, on the UI
 * thread.
 */
package com.millennialmedia.android;

import android.content.Context;

import standin.Placeholders;

public class MMInterstitial implements MMAd {
	private final Context m_context;
	private RequestListener m_listener = null;
	private String m_apid = null;
	private boolean m_caching = false;
	private boolean m_ready = false;

	public MMInterstitial(Context context) {
		m_context = context;
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setApid(String apid) {
		m_apid = apid;
	}

	public void setListener(RequestListener listener) {
		m_listener = listener;
	}

	public void fetch() {
		if (m_caching || m_ready) {
			final MMException exception = new MMException(m_caching ? 12 : 17);
			Placeholders.later(new Runnable() {
				public void run() {
					m_listener.requestFailed(MMInterstitial.this, exception);
				}
			});
			return;
		}
		m_caching = true;
		Placeholders.later(new Runnable() {
			public void run() {
				m_listener.MMAdRequestIsCaching(MMInterstitial.this);
			}
		});
		Placeholders.later(new Runnable() {
			public void run() {
				m_caching = false;
				m_ready = true;
				m_listener.requestCompleted(MMInterstitial.this);
			}
		});
	}

	/**
	 * Shows the fetched ad once; does nothing when none is ready.
	 */
	public void display() {
		if (!m_ready) {
			return;
		}
		m_ready = false;
		Placeholders.showAdPanel(m_context, m_apid, 0xFFBF360C, new Runnable() {
			public void run() {
				m_listener.MMAdOverlayClosed(MMInterstitial.this);
			}
		});
		Placeholders.later(new Runnable() {
			public void run() {
				m_listener.MMAdOverlayLaunched(MMInterstitial.this);
			}
		});
	}
}
