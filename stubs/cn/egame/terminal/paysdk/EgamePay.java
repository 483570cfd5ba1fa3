/*
 * Stand-in for China Telecom's billing SDK (the carrier's billing service cannot be had here). A
 * payment answers unpaid: payFailed with code 2 unless a test's own call to setPayResult has
 * chosen 1 (paySuccess), 3 (payCancel) or another failure code. exit shows a plain confirm
 * dialog. Results come later, on the UI thread.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

import standin.Placeholders;

public class EgamePay {
	private static final String TAG = "EgamePay";
	private static int m_payResult = 2;

	/**
	 * Test hook, not part of the SDK: the outcome of the payments that follow.
	 */
	public static void setPayResult(int result) {
		m_payResult = result;
	}

	public static void init(Activity activity) {
		Log.d(TAG, "init " + activity.getPackageName());
	}

	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		final int result = m_payResult;
		Log.d(TAG, "pay " + params + " result " + result);
		Placeholders.later(new Runnable() {
			public void run() {
				if (result == 1) {
					listener.paySuccess(params);
				} else if (result == 3) {
					listener.payCancel(params);
				} else {
					listener.payFailed(params, result);
				}
			}
		});
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		Placeholders.confirmExit(activity, new Runnable() {
			public void run() {
				listener.exit();
			}
		}, new Runnable() {
			public void run() {
				listener.cancel();
			}
		});
	}
}
