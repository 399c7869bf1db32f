/*
 * Drives the menu with keys through both wrapping ad slots, Info, Volume and Exit. Each step is
 * checked through the recorded platform requests, screenState and SoundSettings.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.SoundSettings;

public class MenuTest {

    @Test
    public void keysWalkTheMenuThroughBothAdSlotsAndRunEachItem() throws Exception {
        Host.start();
        Host.key(Host.SELECT);
        assertEquals(MenuCanvas.STATE_MENU, MenuCanvas.screenState);

        // Play is highlighted; up reaches the top ad, up again wraps to the bottom ad.
        Host.key(Host.UP);
        Host.key(Host.SELECT);
        // Each ad click records one platform request.
        assertEquals(1, Host.requests.size());
        Host.key(Host.UP);
        Host.key(Host.SELECT);
        assertEquals(2, Host.requests.size());
        assertEquals(MenuCanvas.STATE_MENU, MenuCanvas.screenState);

        // Down wraps to the top ad, then Play, then Info.
        Host.key(Host.DOWN);
        Host.key(Host.DOWN);
        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        assertEquals(2, Host.requests.size());
        // 2 is the help state, written as a number because STATE_HELP is private.
        assertEquals(2, MenuCanvas.screenState);
        // A key released on the help screen returns to the menu, and the highlight stays on Info.
        Host.key(Host.SELECT);
        assertEquals(MenuCanvas.STATE_MENU, MenuCanvas.screenState);

        // Two steps down from Info reach Volume, and each select toggles the sound.
        Host.key(Host.DOWN);
        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        assertFalse(SoundSettings.soundOn);
        Host.key(Host.SELECT);
        assertTrue(SoundSettings.soundOn);

        // Up moves to Exit, and its notifyDestroyed is recorded as the third request.
        Host.key(Host.UP);
        Host.key(Host.SELECT);
        assertEquals("exit", Host.requests.get(2));
    }
}
