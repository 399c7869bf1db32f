/*
 * Shows a full-screen splash image on a grey background once hidden is cleared, and leaves it for
 * the main menu when the select key (-5) is pressed.
 */
package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ScreenUtil;

public final class SplashCanvas {
	public boolean hidden = true;
	public Image splashImage;

	public SplashCanvas(Midlet midlet) {
	}

	protected final void paint(Graphics g) {
		if (!hidden) {
			g.setColor(116, 115, 110);
			g.fillRect(0, 0, ScreenUtil.width, ScreenUtil.height);
			g.drawImage(splashImage, ScreenUtil.width / 2, ScreenUtil.height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Only -5 acts: it clears Midlet.TouchPad and switches MenuCanvas to its menu state.
	 */
	protected final void handleKey(int keyCode) {
		if (ScreenUtil.ready) {
			switch (keyCode) {
			case -1:
				break;
			case -2:
				break;
			case -3:
				break;
			case -4:
				break;
			case -5: {
				Midlet.TouchPad = false;
				MenuCanvas.screenState = MenuCanvas.STATE_MENU;
			}
				break;
			case -7: {

			}
				break;
			}
		}
	}
}
