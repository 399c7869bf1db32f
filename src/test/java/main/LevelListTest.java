/*
 * Walks from the menu into the level list and the mode screen using keys. It checks that a level
 * that is not open keeps the list, and that both the back soft key and a tap return to the
 * previous screen.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.GameConfig;
import unnamed.ScreenUtil;

public class LevelListTest {

    @Test
    public void onlyAnOpenLevelLeadsOnAndBothBacksReturnToTheMenu() throws Exception {
        Host.start();
        Host.key(Host.SELECT);
        Host.key(Host.SELECT);
        assertEquals(MenuCanvas.STATE_LEVELS, MenuCanvas.screenState);

        Host.key(Host.DOWN);
        // The second level is not open yet, so select leaves the screen unchanged.
        Host.key(Host.SELECT);
        assertEquals(MenuCanvas.STATE_LEVELS, MenuCanvas.screenState);

        Host.key(Host.UP);
        Host.key(Host.SELECT);
        assertEquals(MenuCanvas.STATE_MODES, MenuCanvas.screenState);
        // Levels are counted from 0.
        assertEquals(0, GameConfig.currentLevel);

        Host.key(Host.RIGHT_SOFT);
        assertEquals(MenuCanvas.STATE_LEVELS, MenuCanvas.screenState);
        Host.key(Host.RIGHT_SOFT);
        assertEquals(MenuCanvas.STATE_MENU, MenuCanvas.screenState);

        Host.key(Host.SELECT);
        assertEquals(MenuCanvas.STATE_LEVELS, MenuCanvas.screenState);
        // A tap in the bottom-right corner of the level list returns to the menu.
        Host.tap(ScreenUtil.width - 1, ScreenUtil.height - 1);
        assertEquals(MenuCanvas.STATE_MENU, MenuCanvas.screenState);
    }
}
