/*
 * Counts its own runs and calls reloadLoader on the AdManager every 120th run, then starts
 * counting again from zero.
 */
package unnamed;

import java.util.TimerTask;

public final class PeriodicTickTask extends TimerTask {

    private AdManager adManager;
    private int reloadTicks;
    private int ticks = 0;

    PeriodicTickTask(AdManager g) {
        adManager = g;
        reloadTicks = 120;
    }

    public void run() {
        ticks++;
        if (ticks >= reloadTicks) {
            ticks = 0;
            adManager.reloadLoader();
        }
    }
}
