/*
 * Shows one InMobi banner over the game's activity, centred horizontally and moved to the top
 * edge, the bottom edge or below the screen by changing its top margin. init must run first: on
 * the UI thread it adds a full-screen RelativeLayout, picks the largest slot that fits, sizes the
 * banner in pixels and starts loading it while it is parked off screen. show and hide only rewrite
 * the margin and gravity on the UI thread. The listener forwards load and click events to native
 * code through adCallBack on the GL thread.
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

public class AdInMobiPremiumAdapter 
{
	private static String m_TAG = "AdMgr AdInMobiPremiumAdapter";
    private static String m_INMOBI_AD_ID = null;
    private static RelativeLayout m_adRelativeLayout = null;
    /**
     * Created inside init's UI-thread runnable; show and hide use it with no null check, so they
     * may only run after that runnable has run.
     */
    private static IMBanner m_adView = null;
    /**
     * Banner height in pixels, kept so show can line the banner's lower edge up with the bottom of
     * the screen.
     */
    private static int m_adHeight = 0;
    /**
     * Left margin in pixels that centres the banner; show applies it for both placements.
     */
    private static int m_offsetX = 0;
  
    
    public static void init(String idString)
    {
    	m_INMOBI_AD_ID = idString;
    	
		Tough2.m_activity.runOnUiThread(new Runnable(){ 
			public void run() {
		        m_adRelativeLayout = new RelativeLayout(Tough2.m_activity);
		        Tough2.m_activity.addContentView(m_adRelativeLayout, new RelativeLayout.LayoutParams(
		       		    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		        
		        int INMOBI_AD_UNIT = getOptimalSlotSize(Tough2.m_activity);
		        float scale = Tough2.m_activity.getResources().getDisplayMetrics().density;
				// Converts dp to pixels, rounding to the nearest pixel: 468x60 at density 2 gives
				// 936x120.
				int width = (int) (getAdW(INMOBI_AD_UNIT) * scale + 0.5f);
				int height = (int) (getAdH(INMOBI_AD_UNIT) * scale + 0.5f);	
				m_adHeight = height;
				// On a 1280-pixel-wide screen, (1280 - 936) * 0.5 gives a margin of 172; a banner
				// wider than the screen would give a negative value, which the next line clamps to
				// 0.
				m_offsetX = (int) ((Tough2.m_activity.getResources().getDisplayMetrics().widthPixels - width) * 0.5f);
				if (m_offsetX <0) m_offsetX = 0;

			    InMobi.initialize(Tough2.m_activity, m_INMOBI_AD_ID);
			    m_adView = new IMBanner(Tough2.m_activity, m_INMOBI_AD_ID, INMOBI_AD_UNIT);    
				m_adView.setAnimationType(AnimationType.ANIMATION_OFF);
				m_adView.setIMBannerListener(m_iMAdListener);
				m_adView.setRefreshInterval(60);
				m_adView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));	 
				m_adView.setVerticalGravity(Gravity.BOTTOM);				
				m_adRelativeLayout.addView(m_adView);
				m_adView.loadBanner();
				    
				// Loading starts with the banner pushed down by the full screen height, so it
				// stays out of view until show is called.
				RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) m_adView.getLayoutParams();
				adLayoutParams.topMargin = Tough2.m_activity.getResources().getDisplayMetrics().heightPixels;
				m_adView.setLayoutParams(adLayoutParams);			    	    		  
			}
		});
    }
    
    public static void show(final int placement)
    {
		Tough2.m_activity.runOnUiThread(new Runnable() {
			public void run() { 
				RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) m_adView.getLayoutParams();
				// Only the top code is tested, so every other placement value, including the
				// full-screen and video codes, puts the banner at the bottom.
				if (placement == AdMgr.enum_AdMgr_Placement_Banner_Ad_Top) {
				    m_adView.setVerticalGravity(Gravity.TOP);
				    adLayoutParams.topMargin = 0;
				    adLayoutParams.leftMargin = m_offsetX;
				}
				else {
				    m_adView.setVerticalGravity(Gravity.BOTTOM);
				    // Screen height minus banner height puts the banner's lower edge on the
				    // screen's: on a 720-pixel-high screen with a 120-pixel banner the margin is
				    // 600.
				    adLayoutParams.topMargin = Tough2.m_activity.getResources().getDisplayMetrics().heightPixels-m_adHeight;
				    adLayoutParams.leftMargin = m_offsetX;
				}
				m_adView.setLayoutParams(adLayoutParams);					
			}
		});
    }
    
    public static void hide()
    {
		Tough2.m_activity.runOnUiThread(new Runnable() {
	        public void run() { 
	    		RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) m_adView.getLayoutParams();
	    		// This is the same off-screen margin init sets, so hide undoes either position
	    		// chosen by show.
	    		adLayoutParams.topMargin = Tough2.m_activity.getResources().getDisplayMetrics().heightPixels;		
	    		m_adView.setLayoutParams(adLayoutParams);					
	    		m_adView.setVerticalGravity(Gravity.BOTTOM);		                     
	        }});     
    }

    /**
     * Codes passed to adCallBack: 0 after a banner request succeeds, and 1 when the banner screen
     * opens or the user leaves the app through it. Dismissals, failures and interactions send
     * nothing, and each event is posted to the GL thread before native code runs.
     */
    private static IMBannerListener m_iMAdListener = new IMBannerListener() {       
    	int hadAd = 0;
    	int onClick = 1;
    	
        @Override
        public void onShowBannerScreen(IMBanner banner) {
			Tough2.m_activity.runOnGLThread(new Runnable(){ 
	  			public void run() {
	  				adCallBack(onClick);
	  			}});            
        }

        @Override
        public void onLeaveApplication(IMBanner banner) {
			Tough2.m_activity.runOnGLThread(new Runnable(){ 
	  			public void run() {
	  				adCallBack(onClick);
	  			}});   
        }
        
        @Override
        public void onDismissBannerScreen(IMBanner banner) {
        }

        @Override
        public void onBannerRequestSucceeded(IMBanner banner) {
			Tough2.m_activity.runOnGLThread(new Runnable(){ 
	  			public void run() {
	  				adCallBack(hadAd);
	  			}});             	
        }

        @Override
        public void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode) {
        }

		@Override
		public void onBannerInteraction(IMBanner arg0, Map<String, String> arg1) {
		}
    };


	// Picks the largest InMobi ad unit (728x90, 468x60, 320x50) that fits the screen
    private static Integer getOptimalSlotSize(Activity ctxt) {
        Display display = ((WindowManager) ctxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        double density = displaymetrics.density;
        double dwidth = displaymetrics.widthPixels;
        double dheight = displaymetrics.heightPixels;
        // Rows are {unit id, width dp, height dp}, largest first; the first row whose scaled size
        // fits both screen dimensions wins. At density 2 on 1280x720, 1456 > 1280 fails and
        // 936x120 fits, giving 468x60.
        int[][] maparray = { { IMBanner.INMOBI_AD_UNIT_728X90, 728, 90 }, { IMBanner.INMOBI_AD_UNIT_468X60, 468, 60 }, { IMBanner.INMOBI_AD_UNIT_320X50, 320, 50 }, };
        for (int i = 0; i < maparray.length; i++) {
            if ((maparray[i][1] * density) <= dwidth && (maparray[i][2] * density) <= dheight) {
                return maparray[i][0];
            }
        }
        // Reached only when even 320x50 is larger than the screen; the smallest unit is used
        // anyway, and init then clamps the left margin to 0.
        return IMBanner.INMOBI_AD_UNIT_320X50;
    }

	private static Integer getAdW(int INMOBI_AD_UNIT)
	{
	    // Any unit other than 728x90 or 468x60 maps to 320x50, so these sizes must stay in step with
	    // maparray in getOptimalSlotSize.
	    return (INMOBI_AD_UNIT == IMBanner.INMOBI_AD_UNIT_728X90) ? 728 : (INMOBI_AD_UNIT == IMBanner.INMOBI_AD_UNIT_468X60) ? 468 : 320;
	}
	
	private static Integer getAdH(int INMOBI_AD_UNIT)
	{
	    return (INMOBI_AD_UNIT == IMBanner.INMOBI_AD_UNIT_728X90) ? 90 : (INMOBI_AD_UNIT == IMBanner.INMOBI_AD_UNIT_468X60) ? 60 : 50;
	}

    /**
     * Implemented in native code; receives the hadAd or onClick code chosen by the listener.
     */
    public static native void adCallBack(int eventType);
}
