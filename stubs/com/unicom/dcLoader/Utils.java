/*
 * Stand-in for China Unicom's billing SDK (the carrier's billing service cannot be had here). A
 * payment answers unpaid: PayResult gets flag 2 (failed) unless a test's own call to
 * setPayResult has chosen 9 (paid) or 3 (cancelled). Results come later, on the UI thread.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

import standin.Placeholders;

public class Utils {
	private static final String TAG = "UnicomUtils";
	private static final Utils m_instance = new Utils();
	private static int m_payResult = 2;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String desc);
	}

	public static Utils getInstances() {
		return m_instance;
	}

	/**
	 * Test hook, not part of the SDK: the flag of the payments that follow.
	 */
	public static void setPayResult(int flag) {
		m_payResult = flag;
	}

	public void initSDK(Context context, int packageType) {
		Log.d(TAG, "initSDK type " + packageType);
	}

	public void pay(Context context, final String paycode, final UnipayPayResultListener listener) {
		final int flag = m_payResult;
		Log.d(TAG, "pay " + paycode + " flag " + flag);
		Placeholders.later(new Runnable() {
			public void run() {
				listener.PayResult(paycode, flag, flag == 9 ? "paid" : flag == 3 ? "cancelled" : "failed");
			}
		});
	}
}
