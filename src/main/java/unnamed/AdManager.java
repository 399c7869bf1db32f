/*
 * Sets up banner ads. The constructor derives a short id from appId, builds the request URL
 * through AdRequest, starts a ContentLoader that reports back through onContentReady, and
 * schedules PeriodicTickTask every 100 ms after a 100 ms delay. A loaded image is kept in the
 * static bannerImage; reloadLoader starts a fresh loader, and openLink either runs the loader's
 * action or opens the given URL through the platform.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdManager implements ContentListener {

	private Timer timer;
	private MIDlet midlet;
	private ContentLoader loader;
	private String appId = "";

	public static Image bannerImage;

	public AdManager(MIDlet m, int zoneId, String appId, int showAt) {

		midlet = m;
		// With 8 tokens at a step of 3 the characters at 0, 3 and so on up to 21 are taken, so
		// appId needs at least 22 characters or charAt throws.
		this.appId = sampleChars(appId,8,3);
		Hashtable h = new Hashtable();
		h.put("appId", this.appId);
		new AdRequest(midlet, h);

		loader = new ContentLoader(this);
		loader.start();
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new PeriodicTickTask(this), 100L, 100L);
		}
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

	public final void onContentReady(Object content) {
		if (((ContentLoader) content).getType().equals("image")) {
			bannerImage = (Image) ((ContentLoader) content).getContent();
		} else if (((ContentLoader) content).getType().equals("text")) {
			((ContentLoader) content).getContent();
		}
	}

	public final void reloadLoader() {
		loader = new ContentLoader(this);
		loader.start();
	}

	public final void openLink(final String url) {
		// A pending loader action takes precedence over the URL; an empty URL is ignored, and one
		// the platform cannot open is dropped silently.
		if (loader.hasAction) {
			loader.performAction();
		} else {
			if (!"".equals(url)) {
				try {
					midlet.platformRequest(url);
				} catch (ConnectionNotFoundException error) {
				}
			}
		}
	}
}
