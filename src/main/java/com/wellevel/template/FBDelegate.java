/*
 * Connects the Facebook SDK session and its Graph and dialog calls to native code, which it always
 * notifies through runnables posted to the GL thread with Tough2.m_activity.runOnGLThread. The
 * state every method shares is the SDK's static active Session, plus two volatile flags that keep
 * getMe and getFriends from overlapping. Login and logout run on the UI thread. Graph queries
 * block on their own new threads. handleActivityResult hands the activity result to the active
 * session so that a login started here can finish.
 */
package com.wellevel.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;
import com.wellevel.noone.Tough2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FBDelegate
{
	// request code for onActivityResult.
	public static final int FB_REQUEST_CODE = 0x0000FACE;
	/**
	 * Set while a getMe request is in flight; volatile because it is set on the calling thread and
	 * cleared from the worker runnable or the request callback.
	 */
	static volatile boolean m_isCheckGetMe = false;
	/**
	 * The same guard for getFriends.
	 */
	static volatile boolean m_isCheckGetFriends = false;

	// initialize callback.
	static Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			boolean bNeedCallback = true;

			// Only OPENING suppresses the native notification; every other state reports, closed
			// ones included.
			switch (state) {
			case OPENING: //初始的session status，登入狀態直接忽略
				bNeedCallback = false;
				break;
			case OPENED: //logIn complete.
				break;
			case OPENED_TOKEN_UPDATED:
				break;
			// A failed or closed session also drops its cached token, so a later init will not
			// find CREATED_TOKEN_LOADED and reopen without login.
			case CLOSED_LOGIN_FAILED:
			case CLOSED:
				session.closeAndClearTokenInformation();
				break;
			case CREATED_TOKEN_LOADED:
				break;
			case CREATED:
				break;
			}

			if (bNeedCallback == true )	{
				// 請確保後續程式運作在GL thread中!!
				Tough2.m_activity.runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						// Reports the active session as it is when the runnable runs, not the
						// session argument given to call.
						Session session = Session.getActiveSession();
						onCallBackStateChanged(session.isOpened());
					}
				});
			}
		}
	};

	/**
	 * Expects an active session, since the result of getActiveSession is dereferenced directly.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Session.getActiveSession().onActivityResult(Tough2.m_activity, requestCode, resultCode, data);
	}

	public static void init() {
		Session session = Session.getActiveSession();

		if (session != null)
		{
			// An active session that is neither open nor closed is opened for read; otherwise
			// openActiveSession runs with login UI disallowed, so it opens only from a cached
			// token.
			if (!session.isOpened() && !session.isClosed())
			{
				Session.OpenRequest openRequest = new Session.OpenRequest(Tough2.m_activity)
				.setCallback(statusCallback);

				session.openForRead(openRequest);
			}
			else
			{
				// 這裡的Arraylist就是Permission
				List<String> permissionList = new ArrayList<String>();
				permissionList.add("public_profile");
				permissionList.add("user_friends");
				Session.openActiveSession(Tough2.m_activity, false, permissionList, statusCallback);
			}
		}
		else	{
			// With no active session, a new one becomes active, and it is opened only if a cached
			// token was loaded when it was built; otherwise it stays unopened until logIn.
			session = new Session(Tough2.m_activity);
			Session.setActiveSession(session);

			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				Session.OpenRequest openRequest = new Session.OpenRequest(Tough2.m_activity)
				.setCallback(statusCallback);

				session.openForRead(openRequest);
			}
		}
	}

	/**
	 * Returns false when there is no active session.
	 */
	public static boolean isLogIn() {
		boolean bIsLogIn = false;
		Session session = Session.getActiveSession();

		if (session != null) {
			bIsLogIn = session.isOpened();
		}

		return bIsLogIn;
	}

	public static void logIn() {
		Tough2.m_activity.runOnUiThread(new Runnable() {
			public void run() {

				if (FBDelegate.isLogIn() == false)
				{
					Session session = Session.getActiveSession();

					if (session == null) {
						session = new Session(Tough2.m_activity);
						Session.setActiveSession(session);
					}

					// A cached token is opened with FB_REQUEST_CODE, so its result returns through
					// handleActivityResult with that code; any other state goes through
					// openActiveSession with login UI allowed and the two read permissions.
					if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
						Session.OpenRequest openRequest = new Session.OpenRequest(Tough2.m_activity)
						.setCallback(statusCallback)
						.setRequestCode(FB_REQUEST_CODE);
						session.openForRead(openRequest);
					}
					else	{
						// 這裡的Arraylist就是Permission
						List<String> permissionList = new ArrayList<String>();
						permissionList.add("public_profile");
						permissionList.add("user_friends");

						Session.openActiveSession(Tough2.m_activity, true, permissionList, statusCallback);
					}
				}
			}
		});
	}

	public static void logOut() {
		Tough2.m_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (FBDelegate.isLogIn())
				{
					Session session = Session.getActiveSession();
					// Clearing the token as well means the next init starts without a cached
					// login.
					session.closeAndClearTokenInformation();
				}
			}
		});
	}

	public static void getMe() {

		// The flag stops overlapping requests. It is cleared in the completion callback, or at once
		// when the session is not open.
		if (!m_isCheckGetMe) {
			m_isCheckGetMe = true;
			Runnable runGetMe = new Runnable() {
				public void run() {
					final Session session = Session.getActiveSession();
					if (session != null && session.isOpened()){
						String meId = "me";
						String meIdPath = "/" + meId;
						// Asks the Graph path "/me" for only the id, name and gender fields.
						String fields = "id,name,gender";
						Bundle parameters = new Bundle();
						parameters.putString("fields", fields);
						HttpMethod httpMethod = HttpMethod.GET;
						Request.Callback meCallback = new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								String meInfo = null;
								// On any error native receives null; otherwise it receives the
								// whole response object as JSON text.
								if (response.getError() == null) {
									GraphObject gobj = response.getGraphObject();
									JSONObject jobj = gobj.getInnerJSONObject();
									meInfo =  jobj.toString();
								}
								final String fmeInfo = meInfo;

								Runnable runOnGL = new Runnable() {
									public void run() {
										onCallBackGetMe(fmeInfo);
									}
								};
								// Cleared before the post, so a new getMe can start while the
								// native callback for the previous one is still queued.
								FBDelegate.m_isCheckGetMe = false;
								// 請確保後續程式運作在GL thread中!!
								Tough2.m_activity.runOnGLThread(runOnGL);
							}
						};
						// executeAndWait blocks, which is why each request runs on its own new
						// thread rather than the caller's.
						new Request(session, meIdPath, parameters, httpMethod, meCallback).executeAndWait();
					} else {
						m_isCheckGetMe = false;
					}
				}
			};

			// Each accepted call starts one thread; calls made while the flag is set do nothing
			// and produce no callback.
			new Thread(runGetMe).start();
		}
	}

	public static void getFriends(){

		if (!m_isCheckGetFriends) {
			m_isCheckGetFriends = true;
			Runnable runGetFriends = new Runnable() {
				public void run() {

					final Session session = Session.getActiveSession();
					if (session != null && session.isOpened()) {
						String friendsId = "/me/friends";
						String fields = "id,name";
						Bundle parameters = new Bundle();
						parameters.putString("fields", fields);
						HttpMethod httpMethod = HttpMethod.GET;
						Request.Callback fbCallback = new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								String friendsInfo = null;

								if (response.getError() == null) {
									GraphObject gobj = response.getGraphObject();
									JSONObject jobj = gobj.getInnerJSONObject();

									try {
										// Only the "data" member is passed on, as a string; if it
										// is missing, friendsInfo stays null, so native cannot
										// tell that case from a request error.
										friendsInfo = jobj.getString("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								final String ffriendsInfo = friendsInfo;

								Runnable runOnGL = new Runnable() {
									public void run(){
										onCallBackGetFriends(ffriendsInfo);
									}
								};
								FBDelegate.m_isCheckGetFriends = false;
								// 請確保後續程式運作在GL thread中!!
								Tough2.m_activity.runOnGLThread(runOnGL);
							}
						};
						new Request(session, friendsId, parameters, httpMethod, fbCallback).executeAndWait();
					} else {
						m_isCheckGetFriends = false;
					}
				}
			};

			new Thread(runGetFriends).start();
		}
	}

	public static void inviteFriend(String inviteId, String inviteMessage){

		final Context context   = Tough2.m_activity;
		final Session session   = Session.getActiveSession();

		// Does nothing, and reports nothing, unless there is an activity and an open session; the
		// dialog is built and shown on the UI thread.
		if (context != null && session != null && session.isOpened()){

			final Bundle parameters = new Bundle();
			parameters.putString("to", inviteId);
			parameters.putString("message", inviteMessage);

			Runnable runInvite = new Runnable() {

				public void run() {
					final WebDialog requestsDialog = new WebDialog.RequestsDialogBuilder(context, session, parameters).build();

					requestsDialog.setOnCompleteListener(new WebDialog.OnCompleteListener()
					{
						@Override
						public void onComplete(Bundle values,FacebookException error)
						{
							// Closes the dialog whether the request was sent, cancelled or failed;
							// the outcome is not passed to native.
							requestsDialog.dismiss();
						}
					});
					requestsDialog.show();
				}
			};

			Tough2.m_activity.runOnUiThread(runInvite);
		}
	}

	public static void facebookShare(String msg, String screenshotPath) {
		
		Uri uri = Uri.fromFile(new File(screenshotPath));
        
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        
        Activity activity = Tough2.m_activity;
        activity.startActivityForResult(Intent.createChooser(shareIntent, "Share"), 0);
	}
	
	/**
	 * Implemented in native code; here each is called only from runnables posted to the GL thread.
	 */
	native static void onCallBackStateChanged(boolean isOpened);
	native static void onCallBackGetMe(String meInfo);
	native static void onCallBackGetFriends(String friendsInfo);
}
