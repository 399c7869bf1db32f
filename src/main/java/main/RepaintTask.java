/*
 * Timer task that repaints the menu canvas on every run and, while the splash shows, counts ticks
 * up to maxTicks, which is 2000 / frameDelay (20 at 100 ms).
 */
package main;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private MenuCanvas canvas;

    private SplashCanvas splashScreen;

    private int ticks = 0, maxTicks = 2;

    RepaintTask(MenuCanvas canvas, SplashCanvas splashScreen) {
        this.canvas = canvas;
        this.splashScreen = splashScreen;
        this.maxTicks = 2000 / this.canvas.frameDelay;
    }

    public final void run() {
        if (MenuCanvas.screenState == MenuCanvas.STATE_SPLASH && this.ticks < this.maxTicks) {
            this.ticks++;
        }
        this.canvas.repaintNow();
    }
}
