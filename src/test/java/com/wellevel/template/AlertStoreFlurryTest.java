/*
 * Checks three small bridges from the game. Alert buttons and a cancel must report their index to
 * native code. The store call must open a market link, or show a toast when no activity handles
 * it. An analytics event must be logged into the session that Tough2 opened.
 */
package com.wellevel.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class AlertStoreFlurryTest extends GameTestBase {

	@Test
	public void alertButtonsReachOnClickWithTheirIndex() {
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };
		for (int i = 0; i < buttons.length; i++) {
			// Four labels are given but only three buttons are checked; NativeShadows.calls is not
			// cleared in the loop, so the i-th click is call i.
			AlertMgr.showAlert("Title", "Message", "quit", "Yes,No,Later,Never");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertFalse(shadowOf(dialog).isCancelable());
			assertEquals(Arrays.asList("Yes", "No", "Later").get(i), dialog.getButton(buttons[i]).getText().toString());
			dialog.getButton(buttons[i]).performClick();
			idle();
			assertEquals("AlertMgr.OnClick(quit," + i + ")", NativeShadows.calls.get(i));
		}
		AlertMgr.showAlert("Title", "Message", "quit", "Ok");
		// A cancel, even on a dialog the user cannot cancel, must report -1 as the fourth call.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertEquals("AlertMgr.OnClick(quit,-1)", NativeShadows.calls.get(3));
	}

	@Test
	public void storeOpensTheMarketOrToastsWhenNoneIsInstalled() {
		AppStoreMgr.openAppInStore("com.wellevel.noone");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.wellevel.noone", intent.getDataString());
		assertNull(ShadowToast.getTextOfLatestToast());

		// With checkActivities on, no activity resolves the market intent, and the toast must
		// appear instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		AppStoreMgr.openAppInStore("com.wellevel.noone");
		assertEquals("market://details?id=com.wellevel.noone not Found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventFallsInTheSessionThatTough2Opened() {
		FlurryWrapper.sendEvent("level_won");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
		String start = logs.get(logs.size() - 2).msg;
		// The session number is the second word of the start line, as 7 in "session 7 start ...".
		String session = start.split(" ")[1];
		assertTrue(start.endsWith("start key=YOUR_FLURRY_API_KEY version=1.0"));
		assertEquals("event level_won session " + session, logs.get(logs.size() - 1).msg);
	}
}
