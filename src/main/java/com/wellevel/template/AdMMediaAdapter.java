/*
 * Shows one Millennial Media banner over the activity, choosing a 728x90, 480x60 or 320x50 dip
 * placement by screen width. init must run first: on the UI thread it adds a full-screen
 * RelativeLayout, sizes the view, requests an ad and parks the view below the screen using a top
 * margin equal to the screen height. show and hide do nothing until that view exists; they switch
 * the parent-alignment rules and the top margin on the UI thread. The listener passes load and tap
 * events to native code through adCallBack on the GL thread.
 */
package com.wellevel.template;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.wellevel.noone.Tough2;

public class AdMMediaAdapter {
	private static String m_TAG = "AdMgr AdMMediaAdapter";
	private static String m_MMEDIA_AD_ID = null;
	private static RelativeLayout m_adRelativeLayout = null;
	private static MMAdView m_adView = null;
	// sizes are in dip
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	/**
	 * Placement size in dip; it stays 320x50 unless init finds a wider placement that fits.
	 */
	private static int m_placementWidth = BANNER_AD_WIDTH;
	private static int m_placementHeight = BANNER_AD_HEIGHT;
	/**
	 * Starts as the 50 dip default and is replaced in init by the chosen height in pixels, which
	 * show uses for bottom placement.
	 */
	private static int m_layoutHeight = m_placementHeight;

	public static void init(String idString) {
		m_MMEDIA_AD_ID = idString;

		Tough2.m_activity.runOnUiThread(new Runnable() {
			public void run() {
				m_adRelativeLayout = new RelativeLayout(Tough2.m_activity);
				Tough2.m_activity.addContentView(m_adRelativeLayout,
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));

				// Look for an ad placement that best fits the screen
				if (canFit(IAB_LEADERBOARD_WIDTH)) {
					// Only the width is tested, so the height of the chosen placement is never
					// compared with the screen.
					m_placementWidth = IAB_LEADERBOARD_WIDTH;
					m_placementHeight = IAB_LEADERBOARD_HEIGHT;
				} else if (canFit(MED_BANNER_WIDTH)) {
					// At density 1.5 on a 1080-pixel-wide screen, 728 dip needs 1092 px and fails,
					// while 480 dip needs 720 px and fits, so 480x60 is used.
					m_placementWidth = MED_BANNER_WIDTH;
					m_placementHeight = MED_BANNER_HEIGHT;
				}
				// The cast truncates: 50 dip at density 1.5 gives 75 px.
				int layoutWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						m_placementWidth, Tough2.m_activity.getResources()
								.getDisplayMetrics());
				m_layoutHeight = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, m_placementHeight,
								Tough2.m_activity.getResources()
										.getDisplayMetrics());

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						layoutWidth, m_layoutHeight);
				// These rules put the view at top centre; the top margin set at the end of init
				// then moves it down out of sight.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				// Initialize the Ad SDK
				MMSDK.initialize(Tough2.m_activity);
				m_adView = new MMAdView(Tough2.m_activity);

				// Add listener to mmAdView for clicks and errors
				m_adView.setListener(m_MMListener);

				// Add Ad to RelativeLayout
				m_adView.setTransitionType(0);
				m_adView.setApid(m_MMEDIA_AD_ID);
				m_adView.setMMRequest(new MMRequest());
				m_adView.setId(MMSDK.getDefaultAdId());
				// The SDK receives the size in dip, while the layout params carry pixels.
				m_adView.setWidth(m_placementWidth);
				m_adView.setHeight(m_placementHeight);
				m_adView.setLayoutParams(layoutParams);
				m_adRelativeLayout.addView(m_adView);

				// Request the next ad
				m_adView.getAd();

				// The view is pushed down by the full screen height so the ad stays hidden until
				// show is called.
				RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) m_adView
						.getLayoutParams();
				adLayoutParams.topMargin = Tough2.m_activity.getResources()
						.getDisplayMetrics().heightPixels;
				m_adView.setLayoutParams(adLayoutParams);
			}
		});
	}

	public static void show(final int placement) {
		// Before init's UI runnable has created the view, show and hide return without doing
		// anything.
		if (m_adView != null) {
			Tough2.m_activity.runOnUiThread(new Runnable() {
				public void run() {
					RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) m_adView
							.getLayoutParams();
					// Any placement other than the top code is shown at the bottom.
					if (placement == AdMgr.enum_AdMgr_Placement_Banner_Ad_Top) {
						// Passing 1 turns a rule on and 0 turns it off, so only one of top and
						// bottom alignment is active at a time.
						adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								1);
						adLayoutParams.addRule(
								RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
						adLayoutParams.topMargin = 0;
					} else {
						adLayoutParams.addRule(
								RelativeLayout.ALIGN_PARENT_BOTTOM,
								1);
						adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								0);
						// Screen height minus banner height in pixels: on a 1920-pixel-high
						// screen, a 60 dip banner at density 1.5 is 90 px high, giving 1830.
						adLayoutParams.topMargin = Tough2.m_activity
								.getResources().getDisplayMetrics().heightPixels
								- m_layoutHeight;
					}
					m_adView.setLayoutParams(adLayoutParams);

				}
			});
		}
	}

	public static void hide() {
		if (m_adView != null) {
			Tough2.m_activity.runOnUiThread(new Runnable() {
				public void run() {
					RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) m_adView
							.getLayoutParams();
					// A margin equal to the full screen height, combined with bottom alignment, is
					// the hidden state that show later replaces.
					adLayoutParams.topMargin = Tough2.m_activity.getResources()
							.getDisplayMetrics().heightPixels;
					adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
							1);
					adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
					m_adView.setLayoutParams(adLayoutParams);
				}
			});
		}
	}

	// whether an ad of the given width in dip fits the screen width
	private static boolean canFit(int adWidth) {
		// Converts the dip width to pixels with truncation and compares it with the screen width;
		// an exact match counts as fitting.
		int adWidthPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, adWidth, Tough2.m_activity
						.getResources().getDisplayMetrics());

		// Get the metrics for the device
		DisplayMetrics metrics = Tough2.m_activity.getResources()
				.getDisplayMetrics();
		return metrics.widthPixels >= adWidthPx;
	}

	/**
	 * Sends 0 to adCallBack when an ad request completes and 1 on a single tap, each posted to the
	 * GL thread; failure, caching and overlay events send nothing.
	 */
	private static RequestListener m_MMListener = new RequestListener() {
		int hadAd = 0;
		int onClick = 1;

		@Override
		public void requestFailed(MMAd adInstance, MMException exception) {
		}

		@Override
		public void requestCompleted(MMAd adInstance) {
			Tough2.m_activity.runOnGLThread(new Runnable() {
				public void run() {
					adCallBack(hadAd);
				}
			});

		}

		@Override
		public void onSingleTap(MMAd arg0) {
			Tough2.m_activity.runOnGLThread(new Runnable() {
				public void run() {
					adCallBack(onClick);
				}
			});
		}

		@Override
		public void MMAdRequestIsCaching(MMAd arg0) {
		}

		@Override
		public void MMAdOverlayLaunched(MMAd arg0) {
		}

		@Override
		public void MMAdOverlayClosed(MMAd arg0) {
		}
	};

	/**
	 * Implemented in native code; receives the code chosen by the listener.
	 */
	public static native void adCallBack(int eventType);
}
