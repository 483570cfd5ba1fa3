/*
 * Shows a single AdMob smart banner over the game by adding a full-screen RelativeLayout and
 * moving the banner with its top margin. A margin equal to the screen height parks it below the
 * visible area, zero puts it at the top, and screen height minus banner height puts it at the
 * bottom. init must run first: it builds the views on the UI thread, and show, hide and the
 * lifecycle calls do nothing while m_adView is still null. Load and open events are passed to
 * native code on the GL thread.
 */
package com.wellevel.template;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wellevel.noone.Tough2;

public class AdAdMobAdapter {
	// AdMob / Google
	private static String m_ADMOB_AD_ID = null;
	private static RelativeLayout m_adRelativeLayout = null;
	private static AdView m_adView = null;
	public static int m_adWidth = 0;
	public static int m_adHeight = 0;
	
	
	/**
	 * Sizes are computed on the calling thread, while the views are created later on the UI
	 * thread, so a show call made right after init may still find m_adView null and be dropped.
	 */
	public static void init(String idString) {
		m_ADMOB_AD_ID = idString;
		
        float density = Tough2.m_activity.getResources().getDisplayMetrics().density;
        // The + 0.5f rounds to the nearest pixel before the cast truncates. For example, density
        // 1.5 gives 320 * 1.5 + 0.5 = 480.5, so 480.
        m_adWidth = (int) (320 * density + 0.5f);
        // The smart banner's height depends on the screen: 32, 50 or 90 dp.
        m_adHeight = AdSize.SMART_BANNER.getHeightInPixels(Tough2.m_activity);
        
        Tough2.m_activity.runOnUiThread(new Runnable() {
            public void run() {
                m_adRelativeLayout = new RelativeLayout(Tough2.m_activity);
                Tough2.m_activity.addContentView(m_adRelativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                m_adView = new AdView(Tough2.m_activity);
                m_adView.setAdUnitId(m_ADMOB_AD_ID);
                m_adView.setAdSize(AdSize.SMART_BANNER);
                m_adView.setAdListener(m_adListener);
                m_adRelativeLayout.addView(m_adView);
                // start hidden below the screen
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_adView.getLayoutParams();
                // A top margin equal to the screen height places the banner's top edge at the
                // bottom of the screen, out of view.
                params.topMargin = Tough2.m_activity.getResources().getDisplayMetrics().heightPixels;
                m_adView.setLayoutParams(params);

                // Request a general ad
                AdRequest adRequest = new AdRequest.Builder().build();
                m_adView.loadAd(adRequest);
            }
        });
	}
	
	public static void show(final int placement) {
        if (m_adView != null) {
        	Tough2.m_activity.runOnUiThread(new Runnable() {
	            public void run() {
	                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_adView.getLayoutParams();
                	// For example, with a 1920-pixel screen and a 150-pixel banner, the bottom
                	// placement gives a top margin of 1770; any placement other than top is
                	// treated as bottom.
                	if (placement == AdMgr.enum_AdMgr_Placement_Banner_Ad_Top) {
                		params.topMargin = 0;
                	} else {
		                // Bottom placement relies on m_adHeight, the smart banner's height computed
		                // in init.
		                params.topMargin = Tough2.m_activity.getResources().getDisplayMetrics().heightPixels - m_adHeight;
                	}
	                m_adView.setLayoutParams(params);
	            }
	        });
		}
	}
	
	public static void hide() {
		if (m_adView != null) {
			Tough2.m_activity.runOnUiThread(new Runnable() {
	            public void run() {
	                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_adView.getLayoutParams();
	                params.topMargin = Tough2.m_activity.getResources().getDisplayMetrics().heightPixels;
	                m_adView.setLayoutParams(params);
	            }
	        });
		}
	}
	
	public static AdListener m_adListener = new AdListener() {
		int hadAd = 0;
		int onClick = 1;
		
	    @Override
	    public void onAdLoaded() {
	    	
	    	// The native callback is posted to the GL thread rather than run on the listener's
	    	// thread; a load reports 0 and an open reports 1, while failures, closes and leaving
	    	// the app report nothing.
	    	Tough2.m_activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					adCallBack(hadAd);
				}
	    	});
	    }
	    
	    @Override
	    public void onAdFailedToLoad(int errorCode){
	    }
	    
	    @Override
	    public void onAdOpened() {
	    	Tough2.m_activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					adCallBack(onClick);
				}
	    	});
	    }
	    
	    @Override
	    public void onAdClosed() {
	    }
	    
	    @Override
	    public void onAdLeftApplication(){
	    }
	};
	
	public static void onPause() {
		if (m_adView != null) {
			m_adView.pause();
		}
	}
	
	public static void onResume() {
		if (m_adView != null) {
			m_adView.resume();
		}
	}

	
	public static void onDestroy() {
		if (m_adView != null) {
			m_adView.destroy();
		}
	}
	
	public native static void adCallBack (int enum_event);
}
