/*
 * Bridges native game code and FeeInterface. Static methods called from native code start SDK work
 * on the UI thread of Tough2.m_activity. biCallback sends each billing outcome back through the
 * native methods, posted to that activity's GL thread. init must run before smsOrder, because
 * FeeInterface.initializeApp creates the charge table, detects the operator and starts the billing
 * SDK that sendSMS uses.
 */
package com.wellevel.template;

import android.content.Intent;
import android.util.Log;

import com.wellevel.noone.Tough2;

import zj.sdk.charge.BillingCallback;
import zj.sdk.charge.FeeInterface;

public class IAPDelegateUnite
{
	public static final String TAG = "IAPDelegateUnite";

	public static native void onUserOperCancel(String billingIndex);

	public static native void onBillingSuccess(String billingIndex);

	public static native void onBillingFail(String billingIndex,
			String errorCode);

	public static native void confirmQuitGame();

	/**
	 * smsOrder passes both flags unchanged to FeeInterface.sendSMS, whose GameInterface branch
	 * forwards them to doBilling; the other branches ignore them.
	 */
	public static boolean useSms = true;
	public static boolean isRepeated = true;

	// 计费回调接口
	public static final BillingCallback biCallback = new BillingCallback() {
		// Each outcome is wrapped in a Runnable and posted with runOnGLThread, so the native
		// method runs on the GL thread instead of the thread the SDK calls back on.
		public void onUserOperCancel(final String billingIndex) {
			Runnable r = new Runnable() {
				public void run() {
					IAPDelegateUnite.onUserOperCancel(billingIndex);
					Log.d(TAG, "Java IAPDelegateUnite onUserOperCancel billingIndex:"
							+ billingIndex);
				}
			};

			Tough2.m_activity.runOnGLThread(r);
		}

		public void onBillingSuccess(final String billingIndex) {
			Runnable r = new Runnable() {
				public void run() {
					IAPDelegateUnite.onBillingSuccess(billingIndex);
					Log.d(TAG, "Java IAPDelegateUnite onBillingSuccess billingIndex:"
							+ billingIndex);
				}
			};

			Tough2.m_activity.runOnGLThread(r);
		}

		public void onBillingFail(final String billingIndex,
				final int errorcode, final String reason) {
			Runnable r = new Runnable() {
				public void run() {
					// The int code reaches native code as its decimal string, for example -1
					// becomes "-1"; the reason text is only logged.
					IAPDelegateUnite.onBillingFail(billingIndex,
							String.valueOf(errorcode));
					Log.d(TAG, "Java IAPDelegateUnite onBillingFail billingIndex:"
							+ billingIndex + ",errorcode:" + errorcode + " Fail:"
							+ reason);
				}
			};

			Tough2.m_activity.runOnGLThread(r);
		}
	};

	public static void init() {
		Runnable r = new Runnable() {
			public void run() {
				// Runs on the UI thread; FeeInterface.initializeApp casts nothing here but needs
				// the activity to read the IMSI and start the SDKs.
				FeeInterface.initializeApp(Tough2.m_activity);
				Log.d(TAG, "Java IAPDelegateUnite init Finish");
			}
		};
		Tough2.m_activity.runOnUiThread(r);
	}

	public static void smsOrder(String key) {
		final String smskey = key;
		Runnable r = new Runnable() {
			public void run() {
				Log.d(TAG, "brfore Java IAPDelegateUnite smsOrder key: " + smskey);
				// The boolean result is dropped, so an order refused because another charge is
				// still in flight produces no native callback at all.
				FeeInterface.sendSMS(smskey, useSms, isRepeated, biCallback);

				Log.d(TAG, "after Java IAPDelegateUnite smsOrder key: " + smskey);
			}
		};

		Tough2.m_activity.runOnUiThread(r);
	}

	public static int getOperators() {
		// Besides returning the operator code, this call updates ZJSDK.SMS_Type from the IMSI when
		// a known prefix matches.
		return FeeInterface.getOperators(Tough2.m_activity);
	}

	/**
	 * No carrier SDK takes activity results; the billing request's result is only logged.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "handleActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
	}

	public static void detectDKGameExit() {
		Runnable r = new Runnable() {
			public void run() {
				Log.d(TAG, "detectDKGameExit is working");
			}
		};
		Tough2.m_activity.runOnUiThread(r);
	}

	public static void feeInterfaceExit() {
		Runnable r = new Runnable() {
			public void run() {
				Log.d(TAG, "feeInterfaceExit is working");
				// exitGame only posts a message to FeeInterface's handler, so the exit dialog or
				// the process kill happens later, when that handler runs.
				FeeInterface.exitGame(Tough2.m_activity);
			}
		};
		Tough2.m_activity.runOnUiThread(r);
	}

	public static boolean feeInterIsMusicEanble() {
		Log.d(TAG, "feeInterIsMusicEanble is working");
		boolean[] isMusicEnable = FeeInterface.isMusicEnabled();
		boolean returnValue = false;
		Log.d(TAG, "Is Music Enable " + isMusicEnable[0]);
		// Element 0 says whether the SDK's music setting applies; when it does not, the method
		// returns false whatever element 1 holds.
		if (isMusicEnable[0]) {
			returnValue = isMusicEnable[1];
			Log.d(TAG,"Is music turn on "+returnValue);
		}
		return returnValue;
	}
}
