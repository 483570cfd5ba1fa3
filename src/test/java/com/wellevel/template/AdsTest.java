/*
 * Drives each ad adapter inside the running game and checks where its view sits. Banners are found
 * in the content view and placed by their RelativeLayout top margin: off screen after init, at 0
 * for the top placement, one banner height above the bottom, and off screen again after hide.
 * adCallBack(0) is expected before a click and adCallBack(1) after it. bannerWidthOn restarts the
 * game with given screen qualifiers to read the width each adapter picks. Interstitials are
 * checked by readiness, the dialog they show and the new ad in place after one is used.
 */
package com.wellevel.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMInterstitial;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.IntConsumer;
import java.util.function.Supplier;

public class AdsTest extends GameTestBase {

	@Test
	public void adMobBanner() {
		banner(AdView.class, "AdAdMobAdapter", () -> AdAdMobAdapter.init("admob"), AdAdMobAdapter::show, AdAdMobAdapter::hide);
		// a tablet's smart banner is 90 dp high, and at the bottom it shows whole
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
		startGame();
		AdAdMobAdapter.init("admob");
		idle();
		AdAdMobAdapter.show(AdMgr.enum_AdMgr_Placement_Banner_Ad_Bottom);
		idle();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The margin is heightPixels minus 90 dp in pixels, rounded as the helper rounds 50 dp; at
		// density 2 that is heightPixels - 180.
		assertEquals(metrics.heightPixels - (int) (90 * metrics.density + 0.5f), topMargin(find(content(), AdView.class, null)));
	}

	@Test
	public void inMobiBanner() {
		banner(IMBanner.class, "AdInMobiAdapter", () -> AdInMobiAdapter.init("inmobi"), AdInMobiAdapter::show, AdInMobiAdapter::hide);
	}

	@Test
	public void inMobiPremiumBanner() {
		banner(IMBanner.class, "AdInMobiPremiumAdapter", () -> AdInMobiPremiumAdapter.init("premium"), AdInMobiPremiumAdapter::show,
				AdInMobiPremiumAdapter::hide);
	}

	@Test
	public void millennialBannerAndItsSizeByScreenWidth() {
		banner(MMAdView.class, "AdMMediaAdapter", () -> AdMMediaAdapter.init("mm"), AdMMediaAdapter::show, AdMMediaAdapter::hide);
		// A 500 dp wide screen is expected to get the 480 wide banner, and an 800 dp one the 728
		// wide one.
		assertEquals(480, bannerWidthOn("w500dp-h800dp", MMAdView.class, () -> AdMMediaAdapter.init("mm")));
		assertEquals(728, bannerWidthOn("w800dp-h1280dp", MMAdView.class, () -> AdMMediaAdapter.init("mm")));
	}

	@Test
	public void inMobiSlotsByScreen() {
		// Both InMobi adapters are held to the same widths on the same three screens.
		for (Runnable init : new Runnable[] { () -> AdInMobiAdapter.init("inmobi"), () -> AdInMobiPremiumAdapter.init("premium") }) {
			assertEquals(728, bannerWidthOn("w1280dp-h720dp", IMBanner.class, init));
			assertEquals(468, bannerWidthOn("w600dp-h1024dp", IMBanner.class, init));
			assertEquals(320, bannerWidthOn("w320dp-h480dp", IMBanner.class, init));
		}
	}

	@Test
	public void adMobInterstitialShowsOnceLoadedAndReloads() {
		// the first load fails without a network; a show asks again
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The saved network is put back only after idle, once the first load has run without one.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// m_hadAd is static and may keep a value from an earlier test, so it is cleared before
		// init.
		FullAdAdMobAdapter.m_hadAd = false;
		FullAdAdMobAdapter.init("admob-full");
		idle();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// The idle that follows lets the new request finish.
		assertFalse(FullAdAdMobAdapter.showFullAd());
		idle();
		Object shown = FullAdAdMobAdapter.m_fullAdView;
		assertTrue(FullAdAdMobAdapter.showFullAd());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A show puts a new ad into m_fullAdView at once, so a show straight after fails until
		// idle lets that one load.
		assertNotSame(shown, FullAdAdMobAdapter.m_fullAdView);
		assertFalse(FullAdAdMobAdapter.showFullAd());
		idle();
		assertTrue(FullAdAdMobAdapter.showFullAd());
	}

	@Test
	public void inMobiInterstitial() {
		interstitial(() -> FullAdInMobiAdapter.m_fullAdView, () -> FullAdInMobiAdapter.init("inmobi-full"), FullAdInMobiAdapter::showFullAd);
	}

	@Test
	public void inMobiPremiumInterstitial() {
		interstitial(() -> FullAdInMobiPremiumAdapter.m_fullAdView, () -> FullAdInMobiPremiumAdapter.init("premium-full"),
				FullAdInMobiPremiumAdapter::showFullAd);
	}

	@Test
	public void millennialInterstitial() {
		FullAdMMediaAdapter.init("mm-full");
		idle();
		assertTrue(FullAdMMediaAdapter.showFullAd());
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void millennialInterstitialCachingAndFailureCodes() {
		FullAdMMediaAdapter.init("mm-full");
		idle();
		assertTrue(FullAdMMediaAdapter.showFullAd());
		// The private listener is read by reflection so failure codes can be fed to it directly.
		RequestListener listener = ReflectionHelpers.getField(FullAdMMediaAdapter.m_fullAdView, "m_listener");
		// 12: still caching, so a show is promised but nothing is fetched
		listener.requestFailed(null, new MMException(12));
		assertTrue(FullAdMMediaAdapter.showFullAd());
		assertTrue(FullAdMMediaAdapter.showFullAd());
		// 17: an ad is already there, shown once
		listener.requestFailed(null, new MMException(17));
		assertTrue(FullAdMMediaAdapter.showFullAd());
		assertFalse(FullAdMMediaAdapter.showFullAd());
		// any other code ends the caching
		listener.requestFailed(null, new MMException(12));
		listener.requestFailed(null, new MMException(5));
		assertFalse(FullAdMMediaAdapter.showFullAd());
	}

	/**
	 * Runs the placement cycle for one adapter; the adapter name builds the expected native call
	 * strings, such as AdInMobiAdapter.adCallBack(0).
	 */
	private void banner(Class<? extends View> type, String adapter, Runnable init, IntConsumer show, Runnable hide) {
		init.run();
		idle();
		View banner = find(content(), type, null);
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		// The expected 50 dp height in pixels, rounded to nearest: at density 1.5 that is 75.5, so
		// 75.
		int bannerHeight = (int) (50 * activity.getResources().getDisplayMetrics().density + 0.5f);
		assertEquals(screenHeight, topMargin(banner));
		show.accept(AdMgr.enum_AdMgr_Placement_Banner_Ad_Top);
		idle();
		assertEquals(0, topMargin(banner));
		show.accept(AdMgr.enum_AdMgr_Placement_Banner_Ad_Bottom);
		idle();
		assertEquals(screenHeight - bannerHeight, topMargin(banner));
		hide.run();
		idle();
		assertEquals(screenHeight, topMargin(banner));
		// adCallBack(0) must have come already, while 1 may only come from the click below.
		assertTrue(NativeShadows.calls.contains(adapter + ".adCallBack(0)"));
		assertFalse(NativeShadows.calls.contains(adapter + ".adCallBack(1)"));
		banner.performClick();
		idle();
		assertTrue(NativeShadows.calls.contains(adapter + ".adCallBack(1)"));
	}

	/**
	 * setQualifiers comes before startGame, so the new activity has that screen size before init
	 * reads it.
	 */
	private int bannerWidthOn(String qualifiers, Class<? extends View> type, Runnable init) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		startGame();
		init.run();
		idle();
		return find(content(), type, null).getLayoutParams().width;
	}

	/**
	 * view is read again each time because a new interstitial is expected to replace the one that
	 * was shown.
	 */
	private void interstitial(Supplier<IMInterstitial> view, Runnable init, Supplier<Boolean> show) {
		init.run();
		assertFalse(show.get());
		idle();
		assertEquals(IMInterstitial.State.READY, view.get().getState());
		assertTrue(show.get());
		assertEquals(IMInterstitial.State.ACTIVE, view.get().getState());
		IMInterstitial shown = view.get();
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		// Dismissing the panel ends the shown ad; after idle a different, ready interstitial must
		// be in place.
		panel.dismiss();
		idle();
		assertNotSame(shown, view.get());
		assertEquals(IMInterstitial.State.READY, view.get().getState());
	}

	private static int topMargin(View banner) {
		return ((RelativeLayout.LayoutParams) banner.getLayoutParams()).topMargin;
	}
}
