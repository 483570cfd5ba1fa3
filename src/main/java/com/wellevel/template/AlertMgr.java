/*
 * Shows a non-cancelable alert dialog on the UI thread and reports the user's choice to native
 * code through OnClick on the GL thread. The buttons argument is a comma-separated list of labels.
 * Native code receives the alert's name together with the pressed button's position in that list.
 */
package com.wellevel.template;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.wellevel.noone.Tough2;

public class AlertMgr {
	
	
	/**
	 * native callback when onClick 
	 * @param alertName name of the Alert from which onClick event.
	 * @param buttonIdx index of button pressed
	 */
	public static native void OnClick(String alertName, int buttonIdx);
	
	public static void showAlert(String title, String message, String name, String btnText) {
		Tough2.m_activity.runOnUiThread(new Alert(title, message, name, btnText));
	}
	
	//=================================================================
	static class Alert implements Runnable{
		private String title;
		private String message;
		String name;
		private String buttons;
		
		public Alert(String title, String message, String name, String buttons) {
			this.title = title;
			this.message = message;
			this.name = name;
			this.buttons = buttons;
		}

		@Override
		public void run() 
		{
			String[] buttonStr = buttons.split(",");
			
			AlertDialog dialog = new AlertDialog.Builder(Tough2.m_activity).create();

			// Only the first three labels become buttons; any extra labels are ignored.
			for (int i=0; i<buttonStr.length && i <= 2; i++)
			{
				DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						Tough2.m_activity.runOnGLThread(new AlertOnClick(name, Math.abs(which)-1));
					}
				};
				
				// Button i goes into slot BUTTON_POSITIVE - i, which is -1, -2 or -3 for the
				// positive, negative and neutral slots. The click handler's Math.abs(which) - 1
				// turns that slot back into i, so the second label reports index 1.
				dialog.setButton(DialogInterface.BUTTON_POSITIVE-i, buttonStr[i], clickListener);		
			}

			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if ( keyCode == KeyEvent.KEYCODE_SEARCH )
					{
						return true; //Consume the event
					}
					return false;
				}
            });
            
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					// A cancel is reported as index -1, which no button can produce.
					Tough2.m_activity.runOnGLThread(new AlertOnClick(name, -1));
				}
			});
            
			dialog.show();
		}		
	}
	
	/**
	 * Carries the alert name and button index from the UI thread to the GL thread, where OnClick
	 * is called.
	 */
	static class AlertOnClick implements Runnable{
		private String name;
		private int btnIdx;
		
		public AlertOnClick(String name, int btnIdx) {
			this.name = name;
			this.btnIdx = btnIdx;
		}

		@Override
		public void run() {
			OnClick(name, btnIdx);
		}
	}
}
