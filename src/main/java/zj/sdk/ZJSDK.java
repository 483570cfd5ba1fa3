package zj.sdk;

import android.app.Activity;

/**
 * Billing switches shared by FeeInterface and its config reader: SMS_Type is the carrier (0, 1 or
 * 2, as FeeInterface.OPERATORS_*), the use* flags and lt_packageType come from wxt_config.xml.
 */
public class ZJSDK {
	public static byte SMS_Type = 0x0;
	public static boolean useJD = false;
	public static boolean useMM = false;
	public static boolean useDX = false;
	public static boolean useLT = false;
	public static String lt_packageType = null;

	/**
	 * Sets every switch back to its default, so each FeeInterface.initializeApp starts clean.
	 */
	public static void initialize(Activity activity) {
		SMS_Type = 0x0;
		useJD = false;
		useMM = false;
		useDX = false;
		useLT = false;
		lt_packageType = null;
	}
}
