/*
 * Shows InMobi interstitials and loads a new one whenever the last is dismissed or can no longer
 * be used. loadRequest posts to the UI thread, initializes the SDK with the stored id and replaces
 * m_fullAdView with a new interstitial tied to the shared listener. The only callback that acts is
 * the dismiss callback, which loads the next ad. showFullAd reads the interstitial's state to
 * decide whether to show, wait or reload.
 */
package com.wellevel.template;

import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.wellevel.noone.Tough2;

import java.util.Map;

public class FullAdInMobiAdapter
{
	private static String m_INMOBI_AD_ID = null;
	public static IMInterstitial m_fullAdView = null;

	public static void init(String idString)
	{
		m_INMOBI_AD_ID = idString;

		loadRequest();
	}

	public static boolean showFullAd()
	{
		// Needs m_fullAdView to be set, which happens only after the UI-thread work posted by init
		// has run.
		if (m_fullAdView.getState() == IMInterstitial.State.READY)
		{
			Tough2.m_activity.runOnUiThread(new Runnable()
			{
				public void run()
			    {
					m_fullAdView.show();
				}
			});
			
			// True means the show was posted to the UI thread, not that it has finished.
			return true;
		}
		else if (m_fullAdView.getState() != IMInterstitial.State.LOADING)
		{
			// When not ready nor loading, a new interstitial replaces the current one and false is
			// returned.
			loadRequest();
		}

		return false;
	}
	
	private static void loadRequest()
	{
		Tough2.m_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The SDK is initialized again before every new interstitial, with the same id.
				InMobi.initialize(Tough2.m_activity, m_INMOBI_AD_ID);
				
				m_fullAdView = new IMInterstitial(Tough2.m_activity, m_INMOBI_AD_ID);
				m_fullAdView.setIMInterstitialListener(m_iListener);
				m_fullAdView.loadInterstitial();
			}
		});
	}

	private static IMInterstitialListener m_iListener = new IMInterstitialListener()
	{
		@Override
		public void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params) {}

		@Override
		public void onInterstitialLoaded(IMInterstitial interstitial) {}

		@Override
		public void onDismissInterstitialScreen(IMInterstitial interstitial)
		{
			// Each dismissal starts a new load, so the next showFullAd finds an ad loading or
			// ready.
			loadRequest();
		}

		@Override
		public void onLeaveApplication(IMInterstitial interstitial) {}

		@Override
		public void onShowInterstitialScreen(IMInterstitial interstitial) {}

		// Failures are not handled here; showFullAd reloads when the state is neither READY nor
		// LOADING.
		@Override
		public void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode status) {}
	};
}
