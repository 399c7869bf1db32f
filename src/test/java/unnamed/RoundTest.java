/*
 * Plays one round end to end. It checks the countdown, scoring and the saved high score, and the
 * time a power-up adds. Bomb hits spend all lives until game over, and a tap returns to the mode
 * list. On re-entry, the left soft key and a bottom-left tap each toggle pause, and a bottom-right
 * tap leaves the round.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.Host;
import main.MenuCanvas;
import main.Midlet;

public class RoundTest {

    /**
     * Reads the named Boolean field of the game canvas through Host.field.
     */
    private static boolean flag(GameCanvas game, String name) {
        return ((Boolean) Host.field(game, name)).booleanValue();
    }

    @Test
    public void aRoundScoresCountsDownAddsTimeLosesLivesPausesAndReturns() throws Exception {
        final GameCanvas game = Host.enterGame();
        Midlet midlet = game.midlet;
        int w = ScreenUtil.width, h = ScreenUtil.height;
        // The first tap moves the round into play.
        Host.tap(w / 2, h / 2);
        assertEquals(GameCanvas.STATE_PLAY, GameCanvas.gameState);

        int time = GameCanvas.timeLeft;
        // Sleeping 2.5 s allows either 2 or 3 whole seconds to have been counted, whatever the
        // timer's phase.
        Thread.sleep(2500);
        assertTrue(GameCanvas.timeLeft <= time - 2 && GameCanvas.timeLeft >= time - 3);

        Object fruit = ((Object[]) Host.field(game, "fruits"))[0];
        Host.bladeOnto(fruit, "x", "y", () -> GameCanvas.score > 0);
        // Scoring writes the high score to storage at once.
        assertTrue(Integer.parseInt(Storage.getValue("highScore")) >= 10);

        final PowerUp power = (PowerUp) Host.field(game, "powerUp");
        final int before = GameCanvas.timeLeft;
        // The power-up is moved to mid-screen so the blade can reach it. Since the clock keeps
        // running, at least 9 seconds gained is taken as proof that time was added.
        power.posY = h / 2;
        Host.bladeOnto(power, "posX", "posY", () -> GameCanvas.timeLeft >= before + 9);

        // Each bomb hit takes a life; lives runs 2, 1, 0 and the third hit ends the game.
        final Object bomb = ((Object[]) Host.field(game, "slices"))[0];
        while (game.lives >= 0) {
            assertFalse(flag(game, "gameOver"));
            final int lives = game.lives;
            // Waits until the bomb is above the ad strip, or stops waiting if a life has already
            // been lost some other way.
            Host.waitUntil("a bomb on screen", () -> ((Integer) Host.field(bomb, "y")) < h - Midlet.AdHeight
                    || game.lives < lives);
            Host.bladeOnto(bomb, "x", "y", () -> game.lives < lives);
        }
        Host.waitUntil("game over", () -> flag(game, "gameOver"));
        // After game over, the first life marker is cleared.
        assertFalse(game.lifeFlags[0]);
        assertFalse(GameCanvas.inputEnabled);

        // After game over, a tap returns to the mode list.
        Host.tap(w / 2, h / 2);
        Host.waitUntil("the mode list", () -> Host.current() == midlet.menuCanvas);
        assertEquals(MenuCanvas.STATE_MODES, MenuCanvas.screenState);

        Host.key(Host.SELECT);
        Host.waitUntil("the game canvas", () -> Host.current() == game);
        // Pressing the left soft key twice pauses and then resumes.
        Host.key(Host.LEFT_SOFT);
        assertTrue(flag(game, "paused"));
        Host.key(Host.LEFT_SOFT);
        assertFalse(flag(game, "paused"));
        // A tap in the bottom-left corner works the same way as the left soft key.
        Host.tap(1, h - 1);
        assertTrue(flag(game, "paused"));
        Host.tap(1, h - 1);
        assertFalse(flag(game, "paused"));

        Host.tap(w - 1, h - 1);
        Host.waitUntil("the mode list", () -> Host.current() == midlet.menuCanvas);
        assertEquals(MenuCanvas.STATE_MODES, MenuCanvas.screenState);
    }
}
