package zj.sdk.charge;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Scanner;

import zj.sdk.ZJSDK;

/**
 * Reads the billing config files from the assets: each <fee> element is one fee point, the
 * <switches> element of wxt_config.xml holds the ZJSDK switches.
 */
public class Util {

	/**
	 * The named asset as UTF-8 text, or null when it cannot be read.
	 */
	public static String readFile(Context ctx, String fileName) {
		try {
			InputStream in = ctx.getAssets().open(fileName);
			try {
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
				return scanner.hasNext() ? scanner.next() : "";
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("Util", "readFile " + fileName, e);
			return null;
		}
	}

	/**
	 * Fee points go into FeeInterface.chargeTable under "YD_" + id while loadYD is set, "MM_" + id
	 * while loadMM is set, and the bare id otherwise.
	 */
	public static void getfeeIdFromXml(Context ctx, String xml) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("fee".equals(parser.getName())) {
				String prefix = FeeInterface.loadYD ? "YD_" : FeeInterface.loadMM ? "MM_" : "";
				FeeInterface.chargeTable.put(prefix + attr(parser, "id"), new ChargeInfo(attr(parser, "code"), attr(parser, "name"),
						attr(parser, "money"), attr(parser, "feeKeyNK"), attr(parser, "operator"), attr(parser, "cNet"),
						attr(parser, "tfeeTip"), attr(parser, "tip_suc")));
			} else if ("switches".equals(parser.getName())) {
				ZJSDK.useJD = Boolean.parseBoolean(attr(parser, "useJD"));
				ZJSDK.useMM = Boolean.parseBoolean(attr(parser, "useMM"));
				ZJSDK.useDX = Boolean.parseBoolean(attr(parser, "useDX"));
				ZJSDK.useLT = Boolean.parseBoolean(attr(parser, "useLT"));
				ZJSDK.lt_packageType = attr(parser, "lt_packageType");
			}
		}
	}

	private static String attr(XmlPullParser parser, String name) {
		return parser.getAttributeValue(null, name);
	}
}
