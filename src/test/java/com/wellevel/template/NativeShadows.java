/*
 * Robolectric shadows replace the native callback methods of the ad adapters, AlertMgr,
 * FBDelegate, CameraDelegate and IAPDelegateUnite so tests can see what would reach the game. Each
 * implementation passes its real class, method name and arguments to record, which appends one
 * string to the shared calls list and logs it. GameTestBase clears the list before each test, and
 * tests assert with contains on exact strings. The list is copy-on-write, so records made on other
 * threads and reads on the test thread do not throw ConcurrentModificationException.
 */
package com.wellevel.template;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test-scope shadows standing in for the native game: each native call is recorded as
 * "Class.method(args)" in one list and written to the log.
 */
public class NativeShadows {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	/**
	 * Arguments are appended as text, comma-separated with no spaces and no quotes, so
	 * record(AlertMgr.class, "OnClick", "quit", 1) gives "AlertMgr.OnClick(quit,1)". A single null
	 * String argument becomes a one-element array, which gives "(null)".
	 */
	static void record(Class<?> type, String method, Object... args) {
		StringBuilder call = new StringBuilder(type.getSimpleName()).append('.').append(method).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i > 0 ? "," : "").append(args[i]);
		}
		calls.add(call.append(')').toString());
		// The builder already holds the closing parenthesis from the line above, so the log shows
		// the same string as the list.
		Log.i("NativeGame", call.toString());
	}

	@Implements(AdAdMobAdapter.class)
	public static class Ads {
		@Implementation
		protected static void adCallBack(int event) {
			record(AdAdMobAdapter.class, "adCallBack", event);
		}
	}

	@Implements(AdInMobiAdapter.class)
	public static class InMobiAds {
		@Implementation
		protected static void adCallBack(int event) {
			record(AdInMobiAdapter.class, "adCallBack", event);
		}
	}

	@Implements(AdInMobiPremiumAdapter.class)
	public static class InMobiPremiumAds {
		@Implementation
		protected static void adCallBack(int event) {
			record(AdInMobiPremiumAdapter.class, "adCallBack", event);
		}
	}

	@Implements(AdMMediaAdapter.class)
	public static class MMediaAds {
		@Implementation
		protected static void adCallBack(int event) {
			record(AdMMediaAdapter.class, "adCallBack", event);
		}
	}

	@Implements(AlertMgr.class)
	public static class Alert {
		@Implementation
		protected static void OnClick(String alertName, int buttonIdx) {
			record(AlertMgr.class, "OnClick", alertName, buttonIdx);
		}
	}

	/**
	 * FacebookTest matches these three against strings such as
	 * "FBDelegate.onCallBackStateChanged(true)".
	 */
	@Implements(FBDelegate.class)
	public static class Facebook {
		@Implementation
		protected static void onCallBackStateChanged(boolean isOpened) {
			record(FBDelegate.class, "onCallBackStateChanged", isOpened);
		}

		@Implementation
		protected static void onCallBackGetMe(String meInfo) {
			record(FBDelegate.class, "onCallBackGetMe", meInfo);
		}

		@Implementation
		protected static void onCallBackGetFriends(String friendsInfo) {
			record(FBDelegate.class, "onCallBackGetFriends", friendsInfo);
		}
	}

	@Implements(CameraDelegate.class)
	public static class Camera extends ShadowActivity {
		@Implementation
		protected static void jniCameraCallBack(String maskImageName, String savePath) {
			record(CameraDelegate.class, "jniCameraCallBack", maskImageName, savePath);
		}

		@Implementation
		protected static void jniCloseCallBack() {
			record(CameraDelegate.class, "jniCloseCallBack");
		}
	}

	@Implements(IAPDelegateUnite.class)
	public static class Billing {
		@Implementation
		protected static void onUserOperCancel(String billingIndex) {
			record(IAPDelegateUnite.class, "onUserOperCancel", billingIndex);
		}

		@Implementation
		protected static void onBillingSuccess(String billingIndex) {
			record(IAPDelegateUnite.class, "onBillingSuccess", billingIndex);
		}

		/**
		 * The error code is recorded after the billing index, for example
		 * "IAPDelegateUnite.onBillingFail(3,E1)".
		 */
		@Implementation
		protected static void onBillingFail(String billingIndex, String errorCode) {
			record(IAPDelegateUnite.class, "onBillingFail", billingIndex, errorCode);
		}

		@Implementation
		protected static void confirmQuitGame() {
			record(IAPDelegateUnite.class, "confirmQuitGame");
		}
	}
}
