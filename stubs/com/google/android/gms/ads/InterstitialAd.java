/*
 * Stand-in for the AdMob SDK's interstitial (the ad service cannot be had here): loadAd makes it
 * loaded and reports onAdLoaded, or reports onAdFailedToLoad with the network error (2) when the
 * device has no connected network; show puts up a solid green full-screen panel and reports
 * onAdOpened; closing the panel reports onAdClosed. Events come later, on the UI thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import standin.Placeholders;

public class InterstitialAd {
	private final Context m_context;
	private String m_adUnitId;
	private AdListener m_listener = new AdListener() {
	};
	private boolean m_loaded = false;

	public InterstitialAd(Context context) {
		m_context = context;
	}

	public void setAdUnitId(String adUnitId) {
		m_adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		m_listener = listener;
	}

	public void loadAd(AdRequest request) {
		Placeholders.later(new Runnable() {
			public void run() {
				NetworkInfo network = ((ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					m_listener.onAdFailedToLoad(2);
					return;
				}
				m_loaded = true;
				m_listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return m_loaded;
	}

	/**
	 * Shows the loaded ad once; does nothing when none is loaded.
	 */
	public void show() {
		if (!m_loaded) {
			return;
		}
		m_loaded = false;
		Placeholders.showAdPanel(m_context, m_adUnitId, 0xFF1B5E20, new Runnable() {
			public void run() {
				m_listener.onAdClosed();
			}
		});
		Placeholders.later(new Runnable() {
			public void run() {
				m_listener.onAdOpened();
			}
		});
	}
}
