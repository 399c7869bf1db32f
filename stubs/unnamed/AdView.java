/*
 * Stand-in for the ad network's full-screen ad view (an outside SDK, not rebuilt here). It shows
 * no ad and hands control straight back to the MIDlet through AdListener, as the real view does
 * once its ad is done: "start" builds and starts the app, "mid" resumes it, "end" ends it.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public final class AdView {

	public AdView(MIDlet midlet, Hashtable params) {
		String showAt = (String) params.get("showAt");
		if ("start".equals(showAt)) {
			((AdListener) midlet).constructorMainApp();
			((AdListener) midlet).startMainApp();
		} else if ("mid".equals(showAt)) {
			((AdListener) midlet).resumeMainApp();
		} else if ("end".equals(showAt)) {
			midlet.notifyDestroyed();
		}
	}
}
