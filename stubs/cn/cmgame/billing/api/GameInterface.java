/*
 * Stand-in for China Mobile's billing SDK (the carrier's billing service cannot be had here). A
 * payment answers unpaid: onResult gets 2 (failed) unless a test's own call to setPayResult has
 * chosen 1 (paid) or 3 (cancelled). exit shows a plain confirm dialog. Results come later, on
 * the UI thread.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import standin.Placeholders;

public class GameInterface {
	private static final String TAG = "GameInterface";
	private static int m_payResult = 2;
	private static final boolean MUSIC_ENABLED = true;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object addObject);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/**
	 * Test hook, not part of the SDK: the result code of the payments that follow.
	 */
	public static void setPayResult(int resultCode) {
		m_payResult = resultCode;
	}

	public static void initializeApp(Activity activity) {
		Log.d(TAG, "initializeApp " + activity.getPackageName());
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, final String billingIndex, String cpParam, final IPayCallback callback) {
		final int resultCode = m_payResult;
		Log.d(TAG, "doBilling " + billingIndex + " result " + resultCode);
		Placeholders.later(new Runnable() {
			public void run() {
				callback.onResult(resultCode, billingIndex, null);
			}
		});
	}

	/**
	 * The SDK's own music setting; the stand-in has no settings screen, so it stays on.
	 */
	public static boolean isMusicEnabled() {
		return MUSIC_ENABLED;
	}

	public static void exit(Context context, final GameExitCallback callback) {
		Placeholders.confirmExit(context, new Runnable() {
			public void run() {
				callback.onConfirmExit();
			}
		}, new Runnable() {
			public void run() {
				callback.onCancelExit();
			}
		});
	}
}
