/*
 * Checks the game activity that GameTestBase starts: the application class comes from the
 * manifest, and the content view holds the Cocos2d-x surface. The analytics session opens on start
 * and closes on pause and stop. The back key is held back only while an interstitial is active.
 * Activity results are routed to billing and to the Facebook login.
 */
package com.wellevel.noone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.Session;
import com.wellevel.template.FBDelegate;
import com.wellevel.template.FullAdInMobiAdapter;
import com.wellevel.template.FullAdInMobiPremiumAdapter;
import com.wellevel.template.GameTestBase;
import com.wellevel.template.CmgameApplication;
import com.wellevel.template.NativeShadows;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class Tough2Test extends GameTestBase {

	@Test
	public void startsFromTheManifestAndOpensTheAnalyticsSession() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// The session number varies from run to run, so it is matched as any digits.
		assertTrue(lastFlurryLog().matches("session \\d+ start key=YOUR_FLURRY_API_KEY version=1\\.0"));
		controller.pause().stop();
		assertTrue(lastFlurryLog().matches("session \\d+ end"));
	}

	@Test
	public void backIsSwallowedOnlyWhileAnInMobiInterstitialIsActive() {
		FullAdInMobiAdapter.init("inmobi-full");
		FullAdInMobiPremiumAdapter.init("inmobi-premium");
		// Runs the posted work from both inits before the premium interstitial is shown.
		idle();
		assertTrue(FullAdInMobiPremiumAdapter.showFullAd());
		pressBack();
		assertFalse(activity.isFinishing());
		// Closing the dialog ends the interstitial, so the next back press must reach the activity
		// and finish it.
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void activityResultsReachBillingAndFacebook() {
		shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, new Intent());
		assertTrue(ShadowLog.getLogsForTag("IAPDelegateUnite").get(0).msg.contains("requestCode:10001"));

		// With no active session, logIn is expected to start the login activity for a result.
		Session.setActiveSession(null);
		FBDelegate.logIn();
		assertEquals(Session.LOGIN_ACTION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_CANCELED, null);
		idle();
		assertTrue(NativeShadows.calls.contains("FBDelegate.onCallBackStateChanged(false)"));
	}

	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * The newest FlurryAgent log line; this throws when nothing was logged under that tag.
	 */
	private static String lastFlurryLog() {
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
		return logs.get(logs.size() - 1).msg;
	}
}
