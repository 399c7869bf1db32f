/*
 * Runs the MIDlet's frame task by hand through a round. No billboard appears until the tick after
 * 90 seconds. That tick pauses the game, turns input off and records the game as the displayable
 * to come back to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.Host;
import main.Midlet;

public class MidBillboardTest {

    @Test
    public void ninetySecondsOfFrameTicksShowTheMidBillboardAndPause() throws Exception {
        GameCanvas game = Host.enterGame();
        Midlet midlet = game.midlet;
        Host.tap(ScreenUtil.width / 2, ScreenUtil.height / 2);
        // Cleared first, so any value found later was set by the frame task.
        midlet.DisplayableMidWrapper = null;
        // The MIDlet's frame task, as startMainApp builds it, run by hand: 90 s are 180 ticks.
        MidletTimerTask frames = new MidletTimerTask(midlet, midlet.menuCanvas);
        for (int tick = 0; tick < 90 * 1000 / Midlet.AppTimerSpeed; tick++) {
            frames.run();
        }
        // At exactly 90 seconds of ticks nothing has happened yet.
        assertNull(midlet.DisplayableMidWrapper);
        assertTrue(GameCanvas.inputEnabled);

        // The next tick crosses 90 seconds and brings up the mid billboard.
        frames.run();
        assertEquals(game, midlet.DisplayableMidWrapper);
        assertFalse(GameCanvas.inputEnabled);
        assertTrue(((Boolean) Host.field(game, "paused")).booleanValue());
        // The ad view hands control back, so the game canvas becomes current again.
        Host.waitUntil("the game again", () -> Host.current() == game);
    }
}
