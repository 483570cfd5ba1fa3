/*
 * Checks FBDelegate's login, token reuse, logout, Graph fetches, invite dialog and share chooser
 * by reading the native callbacks that NativeShadows records. The logIn helper clears any cached
 * token so FBDelegate must start the login screen, then answers that screen as the sign-in service
 * would. awaitGraph waits on FBDelegate's pending flags before draining the main looper, so
 * callbacks posted there have run before the asserts.
 */
package com.wellevel.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class FacebookTest extends GameTestBase {
	/**
	 * One user with one friend; the expected callbacks drop email and the friend's gender, so they
	 * show which fields FBDelegate asks the Graph for.
	 */
	private static final String USER = "{\"id\":\"1\",\"name\":\"Ann\",\"gender\":\"female\",\"email\":\"ann@example.com\","
			+ "\"friends\":[{\"id\":\"2\",\"name\":\"Bob\",\"gender\":\"male\"}]}";

	@Test
	public void logInOpensFromTheLoginScreenInitFromTheCachedTokenAndLogOut() {
		logIn();
		assertTrue(NativeShadows.calls.contains("FBDelegate.onCallBackStateChanged(true)"));
		assertTrue(FBDelegate.isLogIn());

		// Dropping only the active session leaves the token in the cache, so init reopens from it
		// and no login screen is started.
		Session.setActiveSession(null);
		FBDelegate.init();
		assertTrue(FBDelegate.isLogIn());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		FBDelegate.logOut();
		idle();
		assertFalse(FBDelegate.isLogIn());
		assertTrue(NativeShadows.calls.contains("FBDelegate.onCallBackStateChanged(false)"));
	}

	@Test
	public void getMeAndGetFriendsDeliverTheGraphOrNull() throws InterruptedException {
		// These first two rounds, with no session and then after logout, are only run; none of
		// their callbacks is asserted.
		Session.setActiveSession(null);
		FBDelegate.getMe();
		FBDelegate.getFriends();
		awaitGraph();
		logIn();
		FBDelegate.logOut();
		idle();
		FBDelegate.getMe();
		FBDelegate.getFriends();
		awaitGraph();
		logIn();
		FBDelegate.getMe();
		FBDelegate.getFriends();
		awaitGraph();
		assertTrue(NativeShadows.calls.contains("FBDelegate.onCallBackGetMe({\"id\":\"1\",\"name\":\"Ann\",\"gender\":\"female\"})"));
		assertTrue(NativeShadows.calls.contains("FBDelegate.onCallBackGetFriends([{\"id\":\"2\",\"name\":\"Bob\"}])"));

		// the token is revoked behind the open session, so the Graph answers an error
		new Session(activity).closeAndClearTokenInformation();
		// Earlier rounds may already have recorded null callbacks, so clearing makes the next
		// asserts match only this round.
		NativeShadows.calls.clear();
		FBDelegate.getMe();
		FBDelegate.getFriends();
		awaitGraph();
		assertTrue(NativeShadows.calls.contains("FBDelegate.onCallBackGetMe(null)"));
		assertTrue(NativeShadows.calls.contains("FBDelegate.onCallBackGetFriends(null)"));
	}

	@Test
	public void inviteShowsTheRequestDialogAndShareStartsAChooser() {
		Session.setActiveSession(null);
		FBDelegate.inviteFriend("2", "Join me");
		// With no open session, inviteFriend shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		logIn();
		FBDelegate.inviteFriend("2", "Join me");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The text is built by the dialog as "To: " plus the recipient, a newline, then the
		// message.
		assertEquals("To: 2\nJoin me", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());

		FBDelegate.facebookShare("My score", "/sdcard/shot.png");
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("My score", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("file:///sdcard/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private void logIn() {
		Session.setActiveSession(null);
		// A fresh Session reads the same shared cache, so clearing it here wipes any token from an
		// earlier login and forces the login screen.
		new Session(activity).closeAndClearTokenInformation();
		FBDelegate.logIn();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Session.LOGIN_ACTION, login.intent.getAction());
		Intent answer = new Intent().putExtra(Session.EXTRA_TOKEN, "token-1").putExtra(Session.EXTRA_USER, USER);
		// Delivers the OK answer to the activity as the result of the login intent, which should
		// open the session and cache token and user.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, answer);
		idle();
	}

	private static void awaitGraph() throws InterruptedException {
		// Polls every 10 ms for at most 500 rounds, about five seconds, and goes on even if the
		// flags never clear.
		for (int i = 0; i < 500 && (FBDelegate.m_isCheckGetMe || FBDelegate.m_isCheckGetFriends); i++) {
			Thread.sleep(10);
		}
		idle();
	}
}
