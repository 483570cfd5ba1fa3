/*
 * Stand-in for the Facebook SDK 3 web dialog (the social service cannot be had here): a plain
 * dialog showing the request's "to" and "message"; Send completes with the request's values,
 * Cancel or back with a FacebookException.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends AlertDialog {
	private OnCompleteListener m_listener = null;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Context context, final Bundle parameters) {
		super(context);
		setTitle("Send a request");
		setMessage("To: " + parameters.getString("to") + "\n" + parameters.getString("message"));
		setButton(BUTTON_POSITIVE, "Send", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				complete(new Bundle(parameters), null);
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				cancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				complete(null, new FacebookException("User canceled request"));
			}
		});
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		m_listener = listener;
	}

	private void complete(Bundle values, FacebookException error) {
		if (m_listener != null) {
			m_listener.onComplete(values, error);
		}
	}

	public static class RequestsDialogBuilder {
		private final Context m_context;
		private final Bundle m_parameters;

		/**
		 * The session is ignored here, unlike the Facebook SDK, which uses it for the request's
		 * app and access token.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			m_context = context;
			m_parameters = parameters;
		}

		public WebDialog build() {
			return new WebDialog(m_context, m_parameters);
		}
	}
}
