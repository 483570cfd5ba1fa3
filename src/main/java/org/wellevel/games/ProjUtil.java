package org.wellevel.games;

import android.content.pm.PackageManager;
import android.util.Log;

import com.wellevel.noone.Tough2;

public class ProjUtil {

	/**
	 * The app's versionName from the package manager, or null when the package cannot be read.
	 */
	public static String getAppVersion() {
		try {
			return Tough2.m_activity.getPackageManager().getPackageInfo(Tough2.m_activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ProjUtil", "getAppVersion", e);
			return null;
		}
	}
}
