/*
 * Full-screen canvas that paints a centred loading image on white and drives screen changes
 * through a repeating timer task. Constructing it sets the shared screen to MENU_SCREEN and the
 * menu state to the mode list. setScreen records the next screen, unloads both the game and
 * menu canvases and raises progress to a quarter of the screen width, while startTimer puts
 * progress back to 10.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.Midlet;
import main.MenuCanvas;

public final class LoadingCanvas extends Canvas {

	Midlet midlet;
	public static int screen;
	int progress = 10;
	private int period = 100;
	public Timer timer;

	public LoadingCanvas(Midlet midlet_) {
		setFullScreenMode(true);
		midlet = midlet_;
		screen = Midlet.MENU_SCREEN;
		MenuCanvas.screenState = MenuCanvas.STATE_MODES;
	}

	public final void startTimer() {
		// Only the first call creates and schedules the timer, first run after 50 ms and then
		// every 100 ms; later calls only reset progress.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new ScreenTransitionTask(this), 50L, period);
		}
		progress = 10;
	}

	public final void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, ScreenUtil.width, ScreenUtil.height);
		g.drawImage(midlet.I_loading, ScreenUtil.width/2, ScreenUtil.height/2, Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(255, 255, 255);
	}

	public final void setScreen(int no) {
		screen = no;
		midlet.gameCanvas.releaseImages();
		midlet.menuCanvas.unload();
		progress = ScreenUtil.width / 4;
	}
}
