/*
 * Starts the emulator on a 176x208 screen and walks through the level and mode lists into a round.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmallScreenTest {

    @Test
    public void onA176x208ScreenTheLevelAndModeListsLeadToTheGame() throws Exception {
        Midlet midlet = Host.start("--resizableDevice", "176", "208");
        assertEquals(208, midlet.menuCanvas.getHeight());
        Host.enterGame();
    }
}
