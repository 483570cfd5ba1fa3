/*
 * Stand-in for the InMobi SDK's banner view (the ad service cannot be had here): a solid blue bar
 * that requests an ad on loadBanner and again every refresh interval until it leaves its window,
 * reporting onBannerRequestSucceeded; a click reports onShowBannerScreen. Events come later, on
 * the UI thread.
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inmobi.commons.AnimationType;

import standin.Placeholders;

public class IMBanner extends LinearLayout {
	public static final int INMOBI_AD_UNIT_728X90 = 11;
	public static final int INMOBI_AD_UNIT_468X60 = 12;
	public static final int INMOBI_AD_UNIT_320X50 = 15;

	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private final TextView m_label;
	private final String m_appId;
	private IMBannerListener m_listener = null;
	private int m_refreshSeconds = 60;

	private final Runnable m_request = new Runnable() {
		public void run() {
			m_label.setText("Ad " + m_appId);
			if (m_listener != null) {
				m_listener.onBannerRequestSucceeded(IMBanner.this);
			}
			m_handler.postDelayed(this, m_refreshSeconds * 1000L);
		}
	};

	public IMBanner(Activity activity, String appId, int adSize) {
		super(activity);
		m_appId = appId;
		m_label = Placeholders.bar(new TextView(activity), 0xFF1565C0);
		addView(m_label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Placeholders.later(new Runnable() {
					public void run() {
						if (m_listener != null) {
							m_listener.onShowBannerScreen(IMBanner.this);
						}
					}
				});
			}
		});
	}

	public void setAnimationType(AnimationType animationType) {
		setLayoutAnimation(null);
	}

	public void setIMBannerListener(IMBannerListener listener) {
		m_listener = listener;
	}

	public void setRefreshInterval(int seconds) {
		m_refreshSeconds = seconds;
	}

	public void loadBanner() {
		m_handler.removeCallbacks(m_request);
		m_handler.post(m_request);
	}

	@Override
	protected void onDetachedFromWindow() {
		m_handler.removeCallbacks(m_request);
		super.onDetachedFromWindow();
	}
}
