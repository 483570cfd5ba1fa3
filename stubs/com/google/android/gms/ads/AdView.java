/*
 * Stand-in for the AdMob SDK's banner view (the ad service cannot be had here): a solid green bar
 * that reads "Ad" and the unit id once loadAd has loaded it; loading reports onAdLoaded and a
 * click onAdOpened, later, on the UI thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import standin.Placeholders;

public class AdView extends TextView {
	private String m_adUnitId;
	private AdListener m_listener = new AdListener() {
	};

	public AdView(Context context) {
		super(context);
		Placeholders.bar(this, 0xFF2E7D32);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Placeholders.later(new Runnable() {
					public void run() {
						m_listener.onAdOpened();
					}
				});
			}
		});
	}

	public void setAdUnitId(String adUnitId) {
		m_adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		setMinHeight(adSize.getHeightInPixels(getContext()));
	}

	public void setAdListener(AdListener listener) {
		m_listener = listener;
	}

	public void loadAd(AdRequest request) {
		Placeholders.later(new Runnable() {
			public void run() {
				setText("Ad " + m_adUnitId);
				m_listener.onAdLoaded();
			}
		});
	}

	public void pause() {
		Log.d("AdView", "pause " + m_adUnitId);
	}

	public void resume() {
		Log.d("AdView", "resume " + m_adUnitId);
	}

	/**
	 * A destroyed banner reports no more events.
	 */
	public void destroy() {
		Log.d("AdView", "destroy " + m_adUnitId);
		m_listener = new AdListener() {
		};
	}
}
