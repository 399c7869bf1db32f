/*
 * Drives a freshly started MIDlet's menu by keys. Three selects reach the mode list. Selecting the
 * second mode leaves the menu canvas on that list. Selecting the first mode passes through the
 * memory-cleaner screen and then reaches the game canvas.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ModeListTest {

    @Test
    public void onlyAnOpenModeLeadsThroughLoadingToTheGame() throws Exception {
        Midlet midlet = Host.start();
        Host.key(Host.SELECT);
        Host.key(Host.SELECT);
        Host.key(Host.SELECT);
        assertEquals(MenuCanvas.STATE_MODES, MenuCanvas.screenState);

        // The second mode starts locked, as StartTest shows, so selecting it must change neither
        // the state nor the current displayable.
        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        assertEquals(MenuCanvas.STATE_MODES, MenuCanvas.screenState);
        assertEquals(midlet.menuCanvas, Host.current());

        Host.key(Host.UP);
        Host.key(Host.SELECT);
        assertEquals(Midlet.MEMORYCLEANER_SCREEN, Midlet.CURRENT_SCREEN);
        Host.waitUntil("the game canvas", () -> Host.current() == midlet.gameCanvas);
        assertEquals(Midlet.GAME_SCREEN, Midlet.CURRENT_SCREEN);
    }
}
