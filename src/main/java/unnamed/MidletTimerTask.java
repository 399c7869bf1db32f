/*
 * A timer task that, once ScreenUtil.ready is true, drives the screen timer by
 * Midlet.CURRENT_SCREEN: it is started on MENU_SCREEN and stopped on GAME_SCREEN. On GAME_SCREEN it
 * also counts runs and, after 90 seconds' worth, shows the mid billboard if the game is in play and
 * restarts the count.
 */
package unnamed;

import java.util.TimerTask;

import main.Midlet;
import main.MenuCanvas;

public final class MidletTimerTask extends TimerTask {

    private Midlet midlet;
    private MenuCanvas screen;

    private int billboardTicks;
    private int ticks = 0;

    public MidletTimerTask(Midlet midlet, MenuCanvas screen) {
        this.midlet = midlet;
        this.screen = screen;
    }

    public void run() {
        if (ScreenUtil.ready == true) {
            if (Midlet.CURRENT_SCREEN == Midlet.MENU_SCREEN) {
                screen.startTimer();
                midlet.gameCanvas.stopTimer();
            } else if (Midlet.CURRENT_SCREEN == Midlet.GAME_SCREEN) {
                midlet.gameCanvas.startTimer();
               screen.stopTimer();

                // Number of ticks in 90 seconds at the current timer speed
                billboardTicks = (90)*1000 / Midlet.AppTimerSpeed;
                // With an AppTimerSpeed of 100, the threshold is 900 runs; each run below it only
                // increments the counter.
                if (ticks >= billboardTicks) {
                    if (Midlet.CURRENT_SCREEN == Midlet.GAME_SCREEN) {
                        if (GameCanvas.gameState == GameCanvas.STATE_PLAY) {
                            midlet.showMidBillboard();
                        }
                    }
                    midlet.gameCanvas.togglePause();
                    ticks = 0;
                } else {
                    ticks++;
                }
            }
        }
    }
}
