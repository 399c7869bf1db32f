/*
 * Checks the state right after startup. The start ad has handed back control, the menu is on its
 * splash state, and only the first level's first mode is open.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import unnamed.GameConfig;

public class StartTest {

    @Test
    public void startAdHandsBackAndTheLoadingCanvasLeadsToTheSplash() throws Exception {
        Midlet midlet = Host.start();
        // The start ad handed control back: constructorMainApp built the screens.
        assertNotNull(midlet.gameCanvas);
        assertNotNull(midlet.inHouseAd);
        assertEquals(Midlet.MENU_SCREEN, Midlet.CURRENT_SCREEN);
        assertEquals(MenuCanvas.STATE_SPLASH, MenuCanvas.screenState);

        // A fresh start has no saved locks, so only level 0 and mode 0 of level 0 read as open.
        assertEquals(1, GameConfig.levelUnlocked[0]);
        assertEquals(0, GameConfig.levelUnlocked[1]);
        assertEquals(0, GameConfig.levelUnlocked[2]);
        assertEquals(1, GameConfig.modeUnlocked[0][0]);
        assertEquals(0, GameConfig.modeUnlocked[0][1]);
        assertEquals(0, GameConfig.modeUnlocked[0][2]);
    }
}
