package com.wellevel.template;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.wellevel.noone.Tough2;

public class AppStoreMgr 
{
	public static void openAppInStore(String appID)
	{
		final String url = "market://details?id=" + appID;
		try {
		    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			Tough2.m_activity.startActivity(myIntent);
		}
		catch (ActivityNotFoundException e) 
		{
			// The exception is caught on the calling thread, so the Toast is posted to the UI
			// thread.
			Tough2.m_activity.runOnUiThread(new Runnable() {
					public void run() { 
				   		Toast.makeText(  Tough2.m_activity, url + " not Found." , Toast.LENGTH_LONG ).show();
				   		e.printStackTrace();
					} 
				}
			);
		}
	}
}
