/*
 * Runs IAPDelegateUnite and FeeInterface against three subscriber ids that pick the carrier. init
 * sets the id on the TelephonyManager shadow, calls IAPDelegateUnite.init and clears the native
 * calls. Orders are placed with pay results set on each billing SDK's class, and results are read
 * from NativeShadows.calls. The @After step sets those results back to unpaid, since they are held
 * on the classes across tests.
 */
package com.wellevel.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zj.sdk.ZJSDK;
import zj.sdk.charge.BillingCallback;
import zj.sdk.charge.FeeInterface;

public class BillingTest extends GameTestBase {
	private static final String MOBILE = "460001234567890";
	private static final String TELECOM = "460031234567890";
	private static final String UNICOM = "460011234567890";

	@After
	public void unpaid() {
		GameInterface.setPayResult(2);
		EgamePay.setPayResult(2);
		Utils.setPayResult(2);
	}

	@Test
	public void initPicksTheCarrierAndLoadsItsFeePoints() {
		init(MOBILE);
		assertEquals(0, ZJSDK.SMS_Type);
		// On mobile the same id 1 is held under both the YD_ and MM_ keys.
		assertEquals("YD001", FeeInterface.chargeTable.get("YD_1").getCode());
		assertEquals("MM001", FeeInterface.chargeTable.get("MM_1").getCode());
		init(TELECOM);
		assertEquals(1, ZJSDK.SMS_Type);
		assertEquals("DX001", FeeInterface.chargeTable.get("1").getCode());
		// A later init leaves no mobile keys behind on telecom.
		assertNull(FeeInterface.chargeTable.get("YD_1"));
		init(UNICOM);
		assertEquals(2, ZJSDK.SMS_Type);
		assertEquals("LTK001", FeeInterface.chargeTable.get("1").getFeeKeyNK());
		assertTrue(ZJSDK.useJD && ZJSDK.useMM && ZJSDK.useDX && ZJSDK.useLT);
	}

	@Test
	public void ordersFailUnpaidSucceedPaidAndReportCancels() {
		// Each list is unpaid, paid, then result 3: unpaid fails with 0 on mobile and with 2
		// elsewhere, and result 3 fails with 3 only on unicom.
		assertEquals(Arrays.asList("onBillingFail(1,0)", "onBillingSuccess(1)", "onBillingFail(1,0)"), orders(MOBILE, 1));
		assertEquals(Arrays.asList("onBillingFail(1,2)", "onBillingSuccess(1)", "onBillingFail(1,0)"), orders(TELECOM, 1));
		assertEquals(Arrays.asList("onBillingFail(1,2)", "onBillingSuccess(1)", "onBillingFail(1,3)"), orders(UNICOM, 9));
	}

	@Test
	public void oneOrderAtATimeAndNoEnabledSdkFails() {
		init(TELECOM);
		BillingCallback callback = IAPDelegateUnite.biCallback;
		// A second order while the first is pending is refused, and the String form adds no result
		// either, so only order 2 fails, with code 2.
		assertTrue(FeeInterface.sendSMS("2", callback));
		assertFalse(FeeInterface.sendSMS("3", callback));
		FeeInterface.sendSMS("3");
		idle();
		idle();
		assertEquals(Arrays.asList("IAPDelegateUnite.onBillingFail(2,2)"), NativeShadows.calls);

		NativeShadows.calls.clear();
		// useMM keeps the value the config gave it, yet a telecom order with the other three off
		// must fail with -1.
		ZJSDK.useJD = ZJSDK.useDX = ZJSDK.useLT = false;
		IAPDelegateUnite.smsOrder("1");
		idle();
		assertEquals(Arrays.asList("IAPDelegateUnite.onBillingFail(1,-1)"), NativeShadows.calls);
	}

	@Test
	public void getOperatorsReadsTheImsiPrefix() {
		assertEquals(0, operatorsOf("460021234567890"));
		assertEquals(2, operatorsOf(UNICOM));
		assertEquals(1, operatorsOf(TELECOM));
		// An id that differs from MOBILE only in its fifth digit still gives mobile (0), and a
		// null id is expected to give telecom (1).
		assertEquals(1, operatorsOf(null));
	}

	@Test
	public void exitShowsTheCarrierDialogOrEndsAtOnce() {
		for (String imsi : new String[] { MOBILE, TELECOM }) {
			init(imsi);
			// Kills are recorded by ShadowProcess, so they are cleared for each carrier before
			// checking that the dialog alone kills nothing.
			ShadowProcess.clearKilledProcesses();
			IAPDelegateUnite.feeInterfaceExit();
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertFalse(ShadowProcess.wasKilled(Process.myPid()));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		}
		init(UNICOM);
		ShadowProcess.clearKilledProcesses();
		IAPDelegateUnite.feeInterfaceExit();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void musicComesFromTheChinaMobileSdkOnly() {
		init(MOBILE);
		assertTrue(IAPDelegateUnite.feeInterIsMusicEanble());
		init(TELECOM);
		assertFalse(IAPDelegateUnite.feeInterIsMusicEanble());
		FeeInterface.saveMusic(true);
		assertTrue(activity.getSharedPreferences("zjch_music", Context.MODE_PRIVATE).getBoolean("music", false));
	}

	@Test
	public void keysPrefixesSwitchesAndTheHandlersSend() {
		assertEquals("1234567", FeeInterface.setkey("1234567"));
		// setkey is expected to pass a seven character key through and give an empty string for a
		// six character one.
		assertEquals("", FeeInterface.setkey("123456"));
		init(MOBILE);
		assertEquals("MM002", FeeInterface.getChargeInfo("2", 0).getCode());
		assertEquals("YD002", FeeInterface.getChargeInfo("2", 1).getCode());
		// The second argument picks the key: 0 gives the MM_ entry, 1 the YD_ entry, and -1
		// nothing.
		assertNull(FeeInterface.getChargeInfo("2", -1));
		assertTrue(FeeInterface.allowYD(activity) && FeeInterface.isJDFee(activity));
		init(TELECOM);
		assertFalse(FeeInterface.allowYD(activity) || FeeInterface.isJDFee(activity));
		FeeInterface.feeCode = null;
		// sendSMS(String) returns an empty string at once; feeCode is set only when the first idle
		// runs the posted work.
		assertEquals("", FeeInterface.sendSMS("2"));
		assertNull(FeeInterface.feeCode);
		idle();
		assertEquals("DX002", FeeInterface.feeCode);
		idle();
		assertTrue(NativeShadows.calls.isEmpty());
	}

	/**
	 * Places three orders for fee 1 and returns the results without the class prefix, such as
	 * onBillingFail(1,0), clearing calls for the next carrier.
	 */
	private List<String> orders(String imsi, int paid) {
		init(imsi);
		unpaid();
		IAPDelegateUnite.smsOrder("1");
		idle();
		idle();
		setPayResult(paid);
		IAPDelegateUnite.smsOrder("1");
		idle();
		idle();
		setPayResult(3);
		IAPDelegateUnite.smsOrder("1");
		idle();
		idle();
		List<String> results = new ArrayList<String>();
		for (String call : NativeShadows.calls) {
			results.add(call.replace("IAPDelegateUnite.", ""));
		}
		NativeShadows.calls.clear();
		return results;
	}

	private static void setPayResult(int result) {
		// 9 reaches only the Utils class as it is, while the other two classes get 1 in its place.
		GameInterface.setPayResult(result == 9 ? 1 : result);
		EgamePay.setPayResult(result == 9 ? 1 : result);
		Utils.setPayResult(result);
	}

	private void init(String imsi) {
		setImsi(imsi);
		IAPDelegateUnite.init();
		NativeShadows.calls.clear();
	}

	private int operatorsOf(String imsi) {
		setImsi(imsi);
		return IAPDelegateUnite.getOperators();
	}

	private void setImsi(String imsi) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}
}
