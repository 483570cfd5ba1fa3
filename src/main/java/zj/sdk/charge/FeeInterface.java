/*
 * Sends in-app charges to one of three carrier billing SDKs, chosen from ZJSDK.SMS_Type together
 * with the ZJSDK use flags. initializeApp must run first. It detects the operator from the IMSI,
 * creates chargeTable and the singleton holding the activity, loads the XML charge configs and
 * starts the matching SDK. sendSMS then looks up the charge point in chargeTable, calls the chosen
 * SDK and maps its result onto a BillingCallback, with smsIsSending allowing one charge at a time.
 * Exit requests and queued charges pass through mhandler as messages 0 and 1.
 */
package zj.sdk.charge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import zj.sdk.ZJSDK;

public class FeeInterface{

 public static final byte OPERATORS_YD = 0x0;//移动
 public static final byte OPERATORS_DX = 0x1;//电信
 public static final byte OPERATORS_LT = 0x02;//联通
 /**
  * Looked up either with the bare key or with an "MM_" or "YD_" prefix, depending on the type
  * argument; initializeApp replaces it with an empty table before the configs are read.
  */
 public static Hashtable<String, ChargeInfo> chargeTable;  //计费点hashtable
 /**
  * Set only by initializeApp; saveMusic, loadMusic, setContext and sendSMS dereference
  * feeInterface.activity, so they need initializeApp to have run first.
  */
 private static FeeInterface feeInterface; //FeeInterface 类
 private Context activity;
 private static boolean initOver = false; //初始化是否完成
 private static boolean isMusicOn = false; //是否开启音乐
 private static BillingCallback curCallback;
 public static String feeCode;
 private static String feeKey;
 private static String feeName;
 private static String operator = "0";
 static int sendMessageRes = -1;
 /**
  * Set when a charge starts and cleared by each SDK result handler, or at once in the branch where
  * no SDK is enabled.
  */
 private static boolean smsIsSending = false;
 public static boolean loadYD = false;
 public static boolean loadMM = false;

 public static boolean hasFeeContent = false;

	
 /**
  * exitCon holds the context until message 0 is handled, so a second call made before that
  * replaces the first context.
  */
 public static void exitGame(Context ctx) {
	 exitCon = ctx;
	 mhandler.sendEmptyMessage(0);
	 
 }

 static Context exitCon ;
 
 /**
  * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread that
  * initializes this class, and its messages run there.
  */
 static Handler mhandler = new Handler() {
	 @Override
	 public void handleMessage(Message msg) {
		 switch (msg.what) {
		 case 0:
			 // In JD mode GameInterface shows its exit dialog, and in DX mode EgamePay shows one,
			 // which requires exitCon to be an Activity; the process is killed only on confirm,
			 // and cancel does nothing. Any other mode kills the process at once.
			 if(ZJSDK.SMS_Type == OPERATORS_YD
					 && ZJSDK.useJD) {
				 GameInterface.exit(exitCon, new GameInterface.GameExitCallback() {
					 @Override
					 public void onCancelExit() {
					 }
					 @Override
					 public void onConfirmExit() {
						 android.os.Process.killProcess(android.os.Process.myPid());
					 }
				 });
			 }else if(ZJSDK.SMS_Type == OPERATORS_DX
					 && ZJSDK.useDX){
				 EgamePay.exit((Activity) exitCon, new EgameExitListener() {

					@Override
					public void cancel() {
					}

					@Override
					public void exit() {
						 android.os.Process.killProcess(android.os.Process.myPid());
						
					}
				});
			 }
			 else {
				 android.os.Process.killProcess(android.os.Process.myPid());
			 }
			 break;
		 case 1:
			 // The key arrives as msg.obj from sendSMS(String); after the call the case falls into
			 // default, which only breaks.
			 sendSMS2((String) msg.obj);
		 default:
			 break;
		 }
		 super.handleMessage(msg);
	 }
 };



 static String feeIndex;
 static String mKey = "";

 /**
  * Keys longer than 6 characters are stored in mKey and returned. A null or shorter key leaves
  * mKey unchanged and returns "": "abcdefg" (7 chars) is stored, while "abcdef" (6) gives "".
  */
 public static String setkey(String key) {
	 if (key != null && key.length() > 6) {
		 mKey = key;
	 } else {
		 key = "";
	 }
	 return key;
 }

 /**
  * Updates the in-memory flag and commits it synchronously to the "zjch_music" preferences, which
  * loadMusic reads back with false as the default.
  */
 public static void saveMusic(boolean flag) { //保存音乐
	 isMusicOn = flag;
	 SharedPreferences sp = feeInterface.activity.getSharedPreferences("zjch_music", Context.MODE_PRIVATE);
	 SharedPreferences.Editor editor = sp.edit();
	 editor.putBoolean("music", flag);
	 editor.commit();
 }

 private static void loadMusic() {
	 isMusicOn = feeInterface.activity.getSharedPreferences("zjch_music", Context.MODE_PRIVATE).getBoolean("music", false);
 }


 public static boolean[] isMusicEnabled(){
	 // Element 0 is true only on the YD type with useJD, and element 1 then holds GameInterface's
	 // music setting; otherwise both stay false.
	 boolean[] result=new boolean[2];
	 if(ZJSDK.SMS_Type == OPERATORS_YD && ZJSDK.useJD) {
		 result[0]=true;
		 result[1]=GameInterface.isMusicEnabled();
	 }else
	 {
		 result[1] = false;
		 result[0] = false;
	 }

	 return result;
 }
 
 private FeeInterface(Activity activity) {
	 this.activity = activity;
 }

 /**
  * IMSI prefixes 46000 and 46002 give OPERATORS_YD, 46001 gives OPERATORS_LT and 46003 gives
  * OPERATORS_DX. A null IMSI or any other prefix leaves ZJSDK.SMS_Type as it was, and that old
  * value is returned.
  */
 public static byte getOperators(Context ctx) {
	 TelephonyManager telManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);

	 String imsi = telManager.getSubscriberId();
	 if (imsi != null) {
		 if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			 ZJSDK.SMS_Type = OPERATORS_YD;
		 }else if (imsi.startsWith("46001")) { // 联通
			 ZJSDK.SMS_Type = OPERATORS_LT;
		 }else if (imsi.startsWith("46003")) {  //电信
			 ZJSDK.SMS_Type = OPERATORS_DX;
		 }
	 }

	return ZJSDK.SMS_Type;
 }
 
 public static void FeeExit(Context ctx){
	 if(ZJSDK.SMS_Type==OPERATORS_YD){
	 }
 }
 
 /**
  * Re-reads wxt_config.xml on every call before testing the flags, and isJDFee does the same.
  */
 public static boolean allowYD(Context ctx) {
	 readConfig_WXT(ctx);
	 return (ZJSDK.SMS_Type == OPERATORS_YD && (ZJSDK.useMM||ZJSDK.useJD));
 }

 public static boolean isJDFee(Context ctx) {
	 readConfig_WXT(ctx);
	 return (ZJSDK.SMS_Type == OPERATORS_YD && ZJSDK.useJD);

 }
 /**
  * Operator detection has to come before readConfigXML, because that method chooses its files from
  * SMS_Type. Each call replaces chargeTable and the singleton; the IMSI mapping below matches
  * getOperators.
  */
 public static void initializeApp(Activity app) {
	 ZJSDK.initialize(app);
	 TelephonyManager telManager = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
	 String imsi = telManager.getSubscriberId();
	 chargeTable = new Hashtable<String, ChargeInfo>();
	 if (imsi != null) {
		 if(imsi.startsWith("46000") || imsi.startsWith("46002")) {   //移动卡
			 ZJSDK.SMS_Type = OPERATORS_YD;
		 }else if (imsi.startsWith("46001")) { //联通
			 ZJSDK.SMS_Type = OPERATORS_LT;
		 }else if (imsi.startsWith("46003")) {  //电信
			 ZJSDK.SMS_Type = OPERATORS_DX;
		 }
	 }


	 feeInterface = new FeeInterface(app);

	 readConfig_WXT(app);


	 readConfigXML(app);

	 if (ZJSDK.SMS_Type == OPERATORS_DX) {      //电信模式

		 EgamePay.init(app);


	 } else if (ZJSDK.SMS_Type == OPERATORS_YD) {       //移动模式
		 // In YD mode only useJD starts an SDK; useMM alone initializes nothing here.
		 if(ZJSDK.useJD) {
			 GameInterface.initializeApp(app);
		 } else if(ZJSDK.useMM) {
		 }
	 } else {   //联通模式
		 // This branch covers OPERATORS_LT and any SMS_Type not matched above. lt_packageType is
		 // parsed as an int, and a null or non-numeric value leaves 0: "2" gives 2, "a" gives 0.
		 int type = 0;
		 try {
			 type = Integer.parseInt(ZJSDK.lt_packageType);
		 } catch (Exception e) {
		 }
		 Utils.getInstances().initSDK(app,type);

	 }
 }

 public static void onResume(Context context) {

 }

 public static void onPause(Context context) {

 }

 private static boolean isOpenNetwork(Context ctx) {
	 ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	 // Returns false when no network is active; otherwise it returns whether the active network is
	 // available.
	 return connManager.getActiveNetworkInfo() != null ? connManager.getActiveNetworkInfo().isAvailable() : false;
 }

 public static void setContext(Context activity) {
	 feeInterface.activity = activity;
 }

 
 	/**
 	 * Queues the charge onto mhandler's thread and returns "" at once; sendSMS2 then charges with
 	 * a callback that ignores every outcome.
 	 */
 	public static String sendSMS(String key) {
 		sendMessageRes=-1;
 		mhandler.obtainMessage(1, key).sendToTarget();
 		return "";
 	}

 static boolean sendSMS2(String key) {

	 BillingCallback billingCallback =  new BillingCallback() {
		 public void onUserOperCancel(String billingIndex) {
		 }

		 public void onBillingSuccess(String billingIndex) {
		 }

		 public void onBillingFail(String billingIndex, int errorcode, String reason) {

		 }
	 };
	 return   sendSMS(key, true, true, billingCallback);
 }

 public static boolean sendSMS(String key,BillingCallback billingCallback) {
	 return sendSMS(key, true, true, billingCallback);
 }


	/**
	 * One payment at a time: while smsIsSending is set, a call returns false with no callback.
	 */
	public static boolean sendSMS(String key, boolean useSms, boolean isRepeated, final BillingCallback billingcallback) {
        if (smsIsSending) {
            Log.v("fee", "已有短信正在发送中");
			return false;
        }
		curCallback = billingcallback;
        
        // feeIndex is static, and every result handler reports it instead of the index the SDK
        // returns; the busy check keeps it equal to the key of the charge in flight.
        feeIndex = key;
        smsIsSending = true;

		// The branches are tried in order, so a failed operator and flag test falls through. For
		// example, SMS_Type OPERATORS_DX with useDX false still takes the GameInterface branch
		// when useJD is true.
		if (ZJSDK.SMS_Type == OPERATORS_DX && ZJSDK.useDX) {
			Log.v("fee", "电信计费");
			// Type -1 hits the default case, so the bare key is looked up, and the key must be
			// present in chargeTable; a missing name falls back to the key itself.
			feeCode = getFeeCode(key, -1);
			feeName = getFeename(key, -1);
			if (feeName == null)
			{
				feeName = key;
			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("toolsAlias", feeCode);
			params.put("priority","sms");
			EgamePay.pay((Activity) feeInterface.activity, params, new EgamePayListener() {

				@Override
				public void paySuccess(Map<String, String> params) {
					smsIsSending = false;
					billingcallback.onBillingSuccess(feeIndex);
				}

				@Override
				public void payFailed(Map<String, String> params, int errorInt) {
					smsIsSending = false;
					billingcallback.onBillingFail(feeIndex, errorInt, "");
				}

				@Override
				public void payCancel(Map<String, String> params) {
					// A user cancel is reported as a failure with error code 0, the same way as
					// other failures.
					smsIsSending = false;
					billingcallback.onBillingFail(feeIndex, 0, "");
				}
			});
		}else if (ZJSDK.SMS_Type == OPERATORS_LT && ZJSDK.useLT) {
             feeCode = getFeeCode(key, -1);
             feeName = getFeename(key, -1);
             if (feeName == null) {
                 feeName = key;
             }
             feeKey = getFee_nickName(key);
             Utils.getInstances().pay(feeInterface.activity, feeKey, new Utils.UnipayPayResultListener() {
                 @Override
                 public void PayResult(String paycode, int flag, String arg2) {
                     smsIsSending = false;
                     // Flags 9 and 15 are reported as success, and flags 2, 3 and 6 as failure,
                     // with the flag as the code and arg2 as the reason; any other flag only
                     // clears smsIsSending.
                     if (flag == 9) {
                         billingcallback.onBillingSuccess(feeIndex);
                     }
                     if (flag == 15) {
                         billingcallback.onBillingSuccess(feeIndex);

                     } else if (flag == 2) {
                         billingcallback.onBillingFail(feeIndex, flag, arg2);
                     } else if (flag == 3) {
                         billingcallback.onBillingFail(feeIndex, flag, arg2);
                     } else if (flag == 6) {
                         billingcallback.onBillingFail(feeIndex, flag, arg2);
                     }
                 }
             });
        }else if (ZJSDK.useJD) {

            // Both lookups use "YD_" plus the key, for example "10" becomes "YD_10", and their
            // results are discarded; that entry must exist. operator is read again and stored two
            // lines below.
            getFee_operator(key, 1);
            getFee_cNet(key, 1);
            feeKey = getFee_nickName(key, 1);
            operator = getFee_operator(key, 1);
            GameInterface.doBilling(feeInterface.activity, useSms, isRepeated,feeKey ,null , new GameInterface.IPayCallback() {

                public void onResult(int resultCode,String billingIndex, Object addObject) {
                    smsIsSending = false;
                    // Result code 1 is success; every other code is reported as failure with code
                    // 0 and the result code as the reason text.
                    switch (resultCode) {
						case 1://计费成功
							billingcallback.onBillingSuccess(feeIndex);
							break;
						case 2://计费失败
							billingcallback.onBillingFail(feeIndex, 0, "" + resultCode);
							break;
						default://失败..
							billingcallback.onBillingFail(feeIndex, 0, "" + resultCode);
							break;
                    }

                }
            });
        } else{
            // No enabled SDK matched, so the charge is reported at once as failure with code -1,
            // and the method still returns true.
            smsIsSending = false;
			billingcallback.onBillingFail(feeIndex, -1, "");
        }
		
		return true;
	}

 private static void readConfigXML(Context ctx) {
	 // mm_config.xml is read for every operator. For a YD type, or any type other than DX and LT,
	 // it is read a second time after yd_config.xml. loadYD and loadMM are true only while their
	 // own file is being read.
	 loadMM = true;
	 getfeeId(ctx, "mm_config.xml");
	 loadMM = false;
	 if (ZJSDK.SMS_Type == OPERATORS_DX) {      //电信模式
		 Log.v("Util", "开始加载dx_config.xml");
		 getfeeId(ctx, "dx_config.xml");
		 Log.v("Util", "加载dx_config.xml完成");
	 } else if (ZJSDK.SMS_Type == OPERATORS_LT) {       //联通模式
		 Log.v("Util", "开始加载lt_config.xml");
		 getfeeId(ctx, "lt_config.xml");
		 Log.v("Util", "加载lt_config.xml完成");
	 } else {   //移动模式
		 loadYD = true;
		 getfeeId(ctx, "yd_config.xml");
		 loadYD = false;
		 loadMM = true;
		 getfeeId(ctx, "mm_config.xml");
		 loadMM = false;
	 }
	 if (chargeTable == null) {
		 Log.v("Util", "chargeTable == null");
	 }
 }

 private static void readConfig_WXT(Context ctx) {
	 Log.v("Util", "开始加载wxt_config.xml");
	 getfeeId(ctx, "wxt_config.xml");
	 Log.v("Util", "加载wxt_config.xml完成");
 }

 private static void getfeeId(Context ctx, String xmlName) {
	 // Every "&" is escaped so the text parses as XML. Any exception inside the try is printed and
	 // dropped, so loading continues with the caller's next file.
	 String configXml = Util.readFile(ctx, xmlName);
	 try {
		 // 转义&，使其能作为XML解析
		 Util.getfeeIdFromXml(ctx, configXml.replace("&", "&amp;"));
	 } catch (Exception e) {
		 e.printStackTrace();
	 }
 }

 /**
  * Type 0 adds the prefix "MM_", type 1 adds "YD_", and any other type uses the name as given;
  * ("5", 1) looks up "YD_5". getFee_cNet, getFee_nickName and getFeeCode use the same mapping, and
  * each needs the entry to exist.
  */
 private static String getFee_operator(String name, int type) {
	 switch (type) {
	 case 0:
		 name = "MM_" + name;
		 break;
	 case 1:
		 name = "YD_" + name;
		 break;
	 default:
		 break;
	 }
	 Log.v("Util", name);
	 ChargeInfo info = chargeTable.get(name);
	 return info.getOperator();
 }

 private static String getFee_cNet(String name, int type) {
	 switch (type) {
	 case 0:
		 name = "MM_" + name;
		 break;
	 case 1:
		 name = "YD_" + name;
		 break;
	 default:
		 break;
	 }
	 Log.v("Util", name);
	 ChargeInfo info = chargeTable.get(name);
	 return info.getCNet();
 }

 private static String getFee_nickName(String name, int type) {
	 switch (type) {
	 case 0:
		 name = "MM_" + name;
		 break;
	 case 1:
		 name = "YD_" + name;
		 break;
	 default:
		 break;
	 }
	 Log.v("Util", name);
	 ChargeInfo info = chargeTable.get(name);
	 return info.getFeeKeyNK();
 }

 /**
  * Unprefixed lookup, used by the LT branch of sendSMS.
  */
 private static String getFee_nickName(String name) {
	 ChargeInfo info = chargeTable.get(name);
	 return info.getFeeKeyNK();
 }

 private static String getFeeContent(String name, int type) {
	 return getChargeInfo(name, type).getTfeeTip();
 }

 private static String getFeeSuccTip(String name, int type) {
	 return getChargeInfo(name, type).gettip_suc();
 }

 private static String getFeename(String name, int type) {
	 return getChargeInfo(name, type).getName();
 }

 private static String getMoney(String name, int type) {
	 return getChargeInfo(name, type).getMoney();
 }

 private static String getFeeCode(String name, int type) {
	 switch (type) {
	 case 0:
		 name = "MM_" + name;
		 break;
	 case 1:
		 name = "YD_" + name;
		 break;
	 default:
		 break;
	 }
	 Log.v("Util", name);
	 ChargeInfo info = chargeTable.get(name);
	 return info.getCode();
 }

 /**
  * Returns null for an absent key. getFeeContent, getFeeSuccTip, getFeename and getMoney read a
  * field from this result directly, so their key must be present.
  */
 public static ChargeInfo getChargeInfo(String name, int type) {
	 switch (type) {
	 case 0:
		 name = "MM_" + name;
		 break;
	 case 1:
		 name = "YD_" + name;
		 break;
	 default:
		 break;
	 }
	 ChargeInfo info = chargeTable.get(name);
	 return info;
 }

 private static void setInitOver(boolean initOver) {
	 FeeInterface.initOver = initOver;
 }

 private static boolean isInitOver() {
	 return initOver;
 }

}
