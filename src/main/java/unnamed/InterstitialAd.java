/*
 * Shows full-screen ads at three points, each by building an AdView from a parameter table. The
 * constructor shows the start ad, mandatory with a proceed time of 30; showMidAd and showEndAd
 * show optional ads with proceed times of 15 and 30. All three use the same zoneId, sampled from
 * appId as every third of its first 22 characters, so appId needs at least 22 characters.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class InterstitialAd {

	private MIDlet midlet;
	private String zoneId = "";

	public InterstitialAd(MIDlet m, int zoneId, String appId, int showAt) {

		midlet = m;
		this.zoneId = sampleChars(appId,8,3);
		Hashtable h = new Hashtable();
		h.put("zoneId", this.zoneId);
		h.put("showAt", "start");
		h.put("viewMandatory", "true");
		h.put("proceedTime", "30");
		new AdView(midlet, h);

	}

	// Takes every range-th character of st, tokens characters in all.
	private static String sampleChars(String st,int tokens, int range) 
	 { 
	 String s="";
	 for(int i=0;i<range*tokens;i+=range){
	  s=s+""+st.charAt(i);
	 }
	 return s; 
	 }

	public final void showScreen(final Displayable scr) {
		Display.getDisplay(midlet).setCurrent(scr);
	}

	public final void showMidAd() {
		Hashtable h = new Hashtable();
		h.put("zoneId", zoneId);
		h.put("showAt", "mid");
		h.put("viewMandatory", "false");
		h.put("proceedTime", "15");
		new AdView(midlet, h);
	}

	public final void showEndAd() {
		Hashtable h = new Hashtable();
		h.put("zoneId", zoneId);
		h.put("showAt", "end");
		h.put("viewMandatory", "false");
		h.put("proceedTime", "30");
		new AdView(midlet, h);
	}
}
