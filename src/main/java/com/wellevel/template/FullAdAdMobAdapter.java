/*
 * Shows full-screen AdMob interstitials and keeps one loading in the background. init stores the
 * unit id, then on the UI thread builds an InterstitialAd wired to the shared listener and starts
 * a load. The listener sets m_hadAd once a load succeeds and clears it on failure. showFullAd
 * checks that flag, shows the ad on the UI thread and at once replaces it with a new, loading
 * interstitial. If init has not run, m_fullAdView is null and showFullAd just returns false.
 */
package com.wellevel.template;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wellevel.noone.Tough2;

public class FullAdAdMobAdapter
{
	static InterstitialAd m_fullAdView = null;
	static String m_ADMOB_AD_ID = null;
	/**
	 * Read by showFullAd on the calling thread; cleared after a show and by a failed load.
	 */
	static boolean m_hadAd = false;

	public static void init(String idString)
	{
		m_ADMOB_AD_ID = idString;

		Tough2.m_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				m_fullAdView = new InterstitialAd(Tough2.m_activity);
				m_fullAdView.setAdUnitId(m_ADMOB_AD_ID);
				m_fullAdView.setAdListener(m_adListener);
				m_fullAdView.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	public static boolean showFullAd()
	{
		// The flag can be stale, so isLoaded is checked again on the UI thread; true is returned
		// once the work is posted, even if nothing ends up shown.
		if (m_fullAdView != null && m_hadAd)
		{
			Tough2.m_activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (m_fullAdView.isLoaded())
					{
						m_fullAdView.show();

						// The shown interstitial is dropped and a new one starts loading, so a
						// later call can show the next ad after onAdLoaded fires.
						m_fullAdView = null;
						m_hadAd = false;
						m_fullAdView = new InterstitialAd(Tough2.m_activity);
						m_fullAdView.setAdUnitId(m_ADMOB_AD_ID);
						m_fullAdView.setAdListener(m_adListener);
						m_fullAdView.loadAd(new AdRequest.Builder().build());
					}
					else
					{
						// The flag said ready but the ad is not loaded: clear it and reload the
						// same object.
						Tough2.m_activity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								m_hadAd = false;

								m_fullAdView.loadAd(new AdRequest.Builder().build());
							}
						});
					}
				}
			});

			return true;
		}
		else if (m_fullAdView != null)
		{
			// Nothing loaded yet, or the last load failed: ask again for a later call.
			Tough2.m_activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					m_fullAdView.loadAd(new AdRequest.Builder().build());
				}
			});
		}

		return false;
	}

	public static AdListener m_adListener = new AdListener()
	{
		@Override
		public void onAdLoaded()
		{
			Tough2.m_activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					// Checked on the UI thread so the flag is set only when the current object
					// really is loaded.
					if(m_fullAdView != null && m_fullAdView.isLoaded())
						m_hadAd = true;
				}
			});
		}

		@Override
		public void onAdFailedToLoad(int reasonCode)
		{
			m_hadAd = false;
		}

		@Override
		public void onAdOpened()
		{
		}

		@Override
		public void onAdClosed()
		{
		}

		@Override
		public void onAdLeftApplication()
		{
		}
	};
}
