/*
 * Shows an InMobi banner over the game, sized to the largest standard slot that fits the screen
 * and centred horizontally. init adds a full-screen RelativeLayout, initialises the SDK, creates
 * and loads the banner and parks it below the screen; show and hide then move it by setting its
 * margins on the UI thread. The banner height and horizontal offset computed in init are kept in
 * static fields for show to reuse. Request successes, banner screens and leaving the app are
 * reported to native code on the GL thread.
 */
package com.wellevel.template;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.inmobi.commons.AnimationType;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.wellevel.noone.Tough2;

import java.util.Map;

public class AdInMobiAdapter {
	private static String m_TAG = "AdMgr AdInMobiAdapter";
	
	// InMobi
	private static String m_INMOBI_AD_ID = null;
	private static RelativeLayout m_adRelativeLayout = null;
	private static IMBanner m_adView = null;
	/**
	 * Banner height and left offset in pixels, both set once in init and read by show.
	 */
	private static int m_adHeight = 0;
	private static int m_offsetX = 0;
	
	public static void init(String idString) {
		m_INMOBI_AD_ID = idString;
		Tough2.m_activity.runOnUiThread(new Runnable() {
			public void run() {
				m_adRelativeLayout = new RelativeLayout(Tough2.m_activity);
                Tough2.m_activity.addContentView(m_adRelativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				
				final int INMOBI_AD_UNIT = getOptimalSlotSize(Tough2.m_activity);
				
		        float density = Tough2.m_activity.getResources().getDisplayMetrics().density;
		        // The slot is chosen from the real display, then its dp size is scaled by density
		        // with rounding; at density 2 the 468x60 slot becomes 936 by 120 pixels.
		        int adWidth = (int) (getAdW(INMOBI_AD_UNIT) * density + 0.5f);
		        int adHeight = (int) (getAdH(INMOBI_AD_UNIT) * density + 0.5f);
		        m_adHeight = adHeight;
		        // center the banner horizontally
		        m_offsetX = (int) ((Tough2.m_activity.getResources().getDisplayMetrics().widthPixels - adWidth) * 0.5f );
		        // For example, a 1080-pixel wide screen and a 936-pixel banner give an offset of
		        // 72; the clamp keeps the margin from going negative if the banner is wider than
		        // the screen.
		        if (m_offsetX < 0) {
		        	m_offsetX = 0;
		        }
		        
		        // The SDK is initialised with the same ID before the banner is constructed with
		        // it.
		        InMobi.initialize(Tough2.m_activity, m_INMOBI_AD_ID);
				m_adView = new IMBanner(Tough2.m_activity, m_INMOBI_AD_ID, INMOBI_AD_UNIT);
		        // Setting the animation type for InMobi ads
		        m_adView.setAnimationType(AnimationType.ANIMATION_OFF);
		        m_adView.setIMBannerListener(m_iMAdListener);
	            m_adView.setRefreshInterval(60);
		        m_adView.setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
	            m_adView.setVerticalGravity(Gravity.BOTTOM);
	            m_adRelativeLayout.addView(m_adView);
	            // Loading and then parking the banner happen in the same UI-thread run, so it
	            // starts off-screen until show moves it.
	            m_adView.loadBanner();
				
                // start hidden below the screen
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_adView.getLayoutParams();
                params.topMargin = Tough2.m_activity.getResources().getDisplayMetrics().heightPixels;
                m_adView.setLayoutParams(params);
			}
		});
	}
	
	public static void show(final int placement) {
        if (m_adView != null) {
        	Tough2.m_activity.runOnUiThread(new Runnable() {
	            public void run() {
	                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_adView.getLayoutParams();
	                
                	// Top placement pins gravity to the top with a zero margin; any other value
                	// uses bottom gravity and a margin of screen height minus banner height. Both
                	// keep the centring offset.
                	if (placement == AdMgr.enum_AdMgr_Placement_Banner_Ad_Top) {
                		m_adView.setVerticalGravity(Gravity.TOP);
                    	
                		params.topMargin = 0;
		                params.leftMargin = m_offsetX;
                	} else {
                		m_adView.setVerticalGravity(Gravity.BOTTOM);
                		
                		params.topMargin = Tough2.m_activity.getResources().getDisplayMetrics().heightPixels - m_adHeight;
		                params.leftMargin = m_offsetX;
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
	                
	                // Gravity goes back to bottom, matching init; the left offset is left
	                // unchanged.
	                m_adView.setVerticalGravity(Gravity.BOTTOM);
	            }
	        });
		}
	}
	
	private static Integer getOptimalSlotSize(final Activity ctxt)
    {
        /*
         * Picks the largest of the slot sizes 728x90, 468x60 and 320x50 that fits
         * the device's width and height, falling back to 320x50.
         */      
        Display display = ((WindowManager) ctxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics =  new DisplayMetrics();
        display.getMetrics(displayMetrics);
        
        double density = displayMetrics.density;
        double deviceWidth = displayMetrics.widthPixels;
        double deviceHeight = displayMetrics.heightPixels;

        final int[][] maparray = {
                                     {IMBanner.INMOBI_AD_UNIT_728X90 , 728, 90},
                                     {IMBanner.INMOBI_AD_UNIT_468X60 , 468, 60},
                                     {IMBanner.INMOBI_AD_UNIT_320X50 , 320, 50},
                                 };
        
        int slotSize = IMBanner.INMOBI_AD_UNIT_320X50;
        
        // Entries run from largest to smallest and the loop stops at the first that fits both
        // dimensions, so 320x50 stays if none fit. For example, at density 3 on a 1080 by 1920
        // screen, 728 times 3 and 468 times 3 exceed 1080 but 320 times 3 is 960, so 320x50 is
        // chosen.
        for (int i = 0; i < maparray.length; i++) {
        	if(maparray[i][1] * density <= deviceWidth 
        			&& maparray[i][2] * density <= deviceHeight) {
        		slotSize = maparray[i][0];
        		break;
        	}
        }
                
        return slotSize;
    }
	
	/**
	 * Maps a slot constant back to its width in dp; any value other than the two larger slots
	 * yields 320, matching the default slot.
	 */
	private static Integer getAdW(final int INMOBI_AD_UNIT) {
        if (INMOBI_AD_UNIT == IMBanner.INMOBI_AD_UNIT_728X90) {
        	return 728;
        } else if (INMOBI_AD_UNIT == IMBanner.INMOBI_AD_UNIT_468X60) {
        	return 468;
        }
        return 320;
    }
	
	/**
	 * Height counterpart of getAdW, with 50 as the fallback.
	 */
	private static Integer getAdH(final int INMOBI_AD_UNIT) {
        if (INMOBI_AD_UNIT == IMBanner.INMOBI_AD_UNIT_728X90) {
        	return 90;
        } else if (INMOBI_AD_UNIT == IMBanner.INMOBI_AD_UNIT_468X60) {
        	return 60;
        }
        return 50;
    }
	
	// InMobi AdListener
    private static IMBannerListener m_iMAdListener = new IMBannerListener() {
    	// Values passed to adCallBack: 0 when a banner request succeeds and 1 when the banner
    	// opens a screen or leaves the app; dismissals, failures and interactions send nothing.
    	int hadAd = 0;
		int onClick = 1;
    	
	    @Override
	    public void onShowBannerScreen(IMBanner imBanner)
	    {
	    	// Each event is posted to the GL thread before native code is called.
	    	Tough2.m_activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					adCallBack(onClick);
				}
	    	});
	    }

	    @Override
	    public void onLeaveApplication(IMBanner imBanner)
	    {
	    	Tough2.m_activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					adCallBack(onClick);
				}
	    	});
	    }

	    @Override
	    public void onDismissBannerScreen(IMBanner imBanner)
	    {
	    }

	    @Override
	    public void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode)
	    {
	    }

	    @Override
	    public void onBannerRequestSucceeded(IMBanner imBanner)
	    {
	    	Tough2.m_activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					adCallBack(hadAd);
				}
	    	});
	    }

		@Override
		public void onBannerInteraction(IMBanner banner, Map<String, String> params) {
		}
	};
	
	/**
	 * Native entry point that receives the event values set in the listener.
	 */
	public native static void adCallBack (int enum_event);
}
