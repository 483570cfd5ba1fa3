/*
 * Shows Millennial Media interstitials, tracking load progress in two flags that the request
 * listener sets. init initializes the SDK, sets up one MMInterstitial with a request, the id and
 * the listener, and fetches it. A completed request marks an ad ready; the caching callback marks
 * a fetch in progress. showFullAd displays a ready ad on the UI thread, returns true while
 * caching, and otherwise schedules a fetch 2000 ms later and returns false. The one interstitial
 * object is reused for every fetch.
 */
package com.wellevel.template;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.wellevel.noone.Tough2;

import java.util.Timer;
import java.util.TimerTask;

public class FullAdMMediaAdapter
{
	private static String m_MMEDIA_AD_ID = null;
	static MMInterstitial m_fullAdView = null;
	private static boolean m_isRequestCompleted = false;
	private static boolean m_isCaching = false;

	public static void init(String idString)
	{
		m_MMEDIA_AD_ID = idString;

		MMSDK.initialize(Tough2.m_activity);

		m_fullAdView = new MMInterstitial(Tough2.m_activity);
		m_fullAdView.setMMRequest(new MMRequest());
		m_fullAdView.setApid(m_MMEDIA_AD_ID);

		m_fullAdView.setListener(new RequestListener()
		{
			@Override
			public void requestFailed(MMAd mmAd, MMException exception)
			{
				// Code 17 is handled like a completed request, so the next showFullAd displays;
				// code 12 counts as still caching; any other code ends caching without marking an
				// ad ready.
				if (exception.getCode() == 17)
				{
					m_isRequestCompleted = true;
					m_isCaching = false;
				}
				else if(exception.getCode() == 12)
				{
					m_isCaching = true;
				}
				else
				{
					m_isCaching = false;
				}
			}

			@Override
			public void requestCompleted(MMAd mmAd)
			{
				m_isRequestCompleted = true;
				m_isCaching = false;
			}

			@Override
			public void onSingleTap(MMAd mmAd)
			{
			}

			@Override
			public void MMAdRequestIsCaching(MMAd mmAd)
			{
				m_isCaching = true;
			}

			@Override
			public void MMAdOverlayLaunched(MMAd mmAd)
			{
				// Fetching 2000 ms after the overlay opens prepares the next ad while this one is
				// on screen.
				fetch(2000);
			}

			@Override
			public void MMAdOverlayClosed(MMAd mmAd)
			{
			}
		});

		// Both flags stay false until a callback arrives, so showFullAd before then schedules
		// another fetch.
		m_fullAdView.fetch();
	}

	public static boolean showFullAd()
	{
		if(m_isRequestCompleted)
		{
			// Cleared before the display is posted so a second call cannot show the same fetch
			// twice.
			m_isRequestCompleted = false;

			Tough2.m_activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					m_fullAdView.display();
				}
			});

			return true;
		}

		if(m_isCaching)
		{
			// While caching, true is returned without showing anything or starting another fetch.
			return true;
		}

		Tough2.m_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// fetch builds its own Timer; its task later posts the actual fetch back to the UI
				// thread.
				fetch(2000);
			}
		});

		return false;
	}

	/**
	 * The delay is in milliseconds. Each call starts a new Timer thread, which ends once the fetch
	 * itself is posted to the UI thread.
	 */
	private static void fetch(long delay)
	{
		final Timer myTimer = new Timer();
		myTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				myTimer.cancel();
				Tough2.m_activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// Reuses the interstitial built in init, so init must run before any fetch
						// fires.
						m_fullAdView.fetch();
					}
				});
			}
		}, delay);
	}
}
