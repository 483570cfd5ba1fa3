/*
 * Runs the Cocos2d-x game activity, loading the native library and publishing itself through the
 * static m_activity so ad, billing and analytics helpers can post work to its UI and GL threads.
 * It forwards lifecycle events to Flurry sessions and the AdMob banner, routes activity results by
 * request code to billing or Facebook, and swallows the back key while an InMobi interstitial is
 * active.
 */
package com.wellevel.noone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.inmobi.monetization.IMInterstitial;
import com.wellevel.template.AdAdMobAdapter;
import com.wellevel.template.FBDelegate;
import com.wellevel.template.FlurryWrapper;
import com.wellevel.template.FullAdInMobiAdapter;
import com.wellevel.template.FullAdInMobiPremiumAdapter;
import com.wellevel.template.IAPDelegateUnite;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Tough2 extends Cocos2dxActivity {

    static { System.loadLibrary("cocos2dcpp"); }

	/**
	 * Assigned in the constructor; static helpers dereference it, so they must run only after the
	 * activity exists.
	 */
	public static Cocos2dxActivity m_activity = null;

	public Tough2() {
		Log.d("JunTest", "===###=== Tough2() (J)");
		m_activity = this;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
        FlurryWrapper.init();

        return glSurfaceView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
    	//TODO should check resultCode
		super.onActivityResult(requestCode, resultCode, data);		
		// Only code 10001 and the Facebook request code are forwarded; any other result reaches
		// just the base class.
		switch (requestCode) {
			// billing request
			case 10001:
				IAPDelegateUnite.handleActivityResult(requestCode, resultCode, data);
				break;
			// Facebook request
			case FBDelegate.FB_REQUEST_CODE:
				FBDelegate.handleActivityResult(requestCode, resultCode, data);
				break;
		}

	}

	@Override
	protected void onStart()
	{
		FlurryWrapper.onStartSession();
		super.onStart();
	}

    @Override
    protected void onStop() {
    	FlurryWrapper.onEndSession();
        super.onStop();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        AdAdMobAdapter.onResume();
    }

    @Override
    public void onPause() {
    	// The banner is paused before the base class pauses and resumed after it resumes; each
    	// call does nothing until AdAdMobAdapter.init has created the view.
    	AdAdMobAdapter.onPause();
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
    	AdAdMobAdapter.onDestroy();
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key while either interstitial is ACTIVE, so it
            // never reaches the game's own handling.
            if (FullAdInMobiAdapter.m_fullAdView.getState() == IMInterstitial.State.ACTIVE || FullAdInMobiPremiumAdapter.m_fullAdView.getState() == IMInterstitial.State.ACTIVE) {
            	return true;
            }
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
