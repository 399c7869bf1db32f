/*
 * Builds one ad request query string into the static adUrl from device system properties, the
 * screen size and the passed parameter table, and keeps the trimmed appId in the static appId and
 * its zone query in urlParams. Construction is the only work done: each new instance overwrites
 * these statics, and paint draws nothing. Optional parts are appended only when their property or
 * key exists, and each value goes through encode first.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdRequest extends Canvas {

	private Hashtable params = new Hashtable();
	public static String adUrl = "";
	public static MIDlet midlet;
	private int screenWidth;
	private int screenHeight;
	public static String appId = "";
	public static String urlParams = "";

	public AdRequest(MIDlet pMid, Hashtable h) {
		midlet = pMid;
		params = h;
		screenWidth = getWidth();
		screenHeight = getHeight();

		String profiles = System.getProperty("microedition.profiles");
		String configuration = System.getProperty("microedition.configuration");
		String platform = System.getProperty("microedition.platform");

		// The agent reads "<platform> Profile/<profiles> Configuration/<configuration>"; a missing
		// property appears in it as the text null.
		String agent = platform + " Profile/" + profiles + " Configuration/" + configuration;
		String agentEnc = encode(agent);
		adUrl = "http://a.vserv.mobi/delivery/adapi.php";
		adUrl += "?ua=" + agentEnc + "&sw=" + screenWidth + "&sh=" + screenHeight + "&a=1&app=1";
		adUrl += "&vr=" + encode("0.1.2");

		if (params.containsKey("appId")) {
			adUrl += "&zoneid=" + encode(params.get("appId").toString().trim());
			appId = params.get("appId").toString().trim();
			urlParams = "zoneid=" + encode(appId);
		}
		if (params.containsKey("categoryId")) {
			adUrl += "&zc=" + encode(params.get("categoryId").toString().trim());
		}
		if (System.getProperty("microedition.locale") != null) {
			adUrl += "&lc=" + encode(System.getProperty("microedition.locale"));
		}
		// vs3 is sent only when the device lists video encodings: 1 if video/3gpp is among them, 0
		// otherwise.
		if (System.getProperty("video.encodings") != null) {
			if (System.getProperty("video.encodings").indexOf("video/3gpp") != -1) {
				adUrl += "&vs3=1";
			} else {
				adUrl += "&vs3=0";
			}
		}
		// A vservParam application property replaces any vservParam given in the table, and it is
		// written into the caller's table as well.
		if (midlet.getAppProperty("vservParam") != null) {
			params.put("vservParam", midlet.getAppProperty("vservParam").toString().trim());
		}
		if (params.containsKey("vservParam")) {
			// The whole string is encoded with no name prefix, and since encode leaves = and &
			// untouched, a value such as k=v still arrives as a name-value pair.
			adUrl += "&" + encode(params.get("vservParam").toString().trim());
		}
		if (params.containsKey("vservJarParam")) {
			adUrl += "&" + encode(params.get("vservJarParam").toString().trim());
		}
		if (midlet.getAppProperty("MIDlet-Name") != null) {
			adUrl += "&mn=" + encode(midlet.getAppProperty("MIDlet-Name"));
		}
		if (System.getProperty("wireless.messaging.sms.smsc") != null) {
			adUrl += "&smsc=" + encode(System.getProperty("wireless.messaging.sms.smsc"));
		}

	}

	public final void paint(Graphics g) {
	}

	// Percent-encodes the few characters that are not safe in the request URL.
	private static String encode(final String str) {
		if (str == null) {
			return null;
		}
		StringBuffer retval = new StringBuffer();
		int i = 0;
		// Example: "a b-c/d" becomes "a%20b%2Dc%2Fd"; every other character is copied unchanged.
		while (i < str.length()) {
			switch (str.charAt(i)) {
			case '-':
				retval.append("%2D");
				break;
			case '/':
				retval.append("%2F");
				break;
			case ':':
				retval.append("%3A");
				break;
			case '<':
				retval.append("%3C");
				break;
			case '>':
				retval.append("%3E");
				break;
			case ' ':
				retval.append("%20");
				break;
			default:
				retval.append(String.valueOf(str.charAt(i)));
				break;
			}
			i++;
		}
		return retval.toString();
	}
}
