/*
 * Timer task that calls the game's tick on every run and counts down GameCanvas.timeLeft.
 */
package unnamed;

import java.util.TimerTask;

final class TickTask extends TimerTask {

	private GameCanvas owner;
	private int interval = 10;
	private int counter = 0;

	TickTask(GameCanvas game) {
		owner = game;
		// interval is the number of runs per second when the task runs every tickPeriod
		// milliseconds: with tickPeriod 50 it is 20, so timeLeft drops once every 20 runs during
		// active play.
		interval = 1000 / GameCanvas.tickPeriod;
	}

	public final void run() {
		// count down the remaining time once per second while playing
		if (GameCanvas.inputEnabled && GameCanvas.gameState == GameCanvas.STATE_PLAY) {
			counter++;
			if (counter == interval) {
				GameCanvas.timeLeft--;
				counter = 0;
			}
		}
		owner.tick();
	}
}
