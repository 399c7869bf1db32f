/*
 * Counts its own runs and calls reloadLoader on the AdManager every 120th run, then starts
 * counting again from zero.
 */
package unnamed;

import java.util.TimerTask;

public final class PeriodicTickTask extends TimerTask {

    private AdManager game;
    private int AppScreenSwitchTimeTick;
    private int AppScreenSwitchTimeMilis = 0;

    PeriodicTickTask(AdManager g) {
        game = g;
        AppScreenSwitchTimeTick = 120;
    }

    public void run() {
        AppScreenSwitchTimeMilis++;
        if (AppScreenSwitchTimeMilis >= AppScreenSwitchTimeTick) {
            AppScreenSwitchTimeMilis = 0;
            game.reloadLoader();
        }
    }
}
