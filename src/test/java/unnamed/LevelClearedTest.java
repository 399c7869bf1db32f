/*
 * Brings the score to one below the limit and cuts a single fruit to reach it. It then checks that
 * the round shows level up, input stops, and the next mode is saved and read back from storage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.Host;

public class LevelClearedTest {

    @Test
    public void reachingTheScoreLimitShowsLevelUpAndStoresTheNextMode() throws Exception {
        GameCanvas game = Host.enterGame();
        Host.tap(ScreenUtil.width / 2, ScreenUtil.height / 2);
        // One point short, so the next scoring cut reaches the limit exactly.
        GameCanvas.score = GameCanvas.timeLimit - 1;
        Object fruit = ((Object[]) Host.field(game, "fruits"))[0];
        Host.bladeOnto(fruit, "x", "y", () -> GameCanvas.score == GameCanvas.timeLimit);

        Host.waitUntil("level up", () -> ((Boolean) Host.field(game, "levelUp")).booleanValue());
        assertFalse(GameCanvas.inputEnabled);
        assertEquals("1", Storage.getValue("mode_lock01"));
        // Zeroing the flag in memory and reloading proves the open state comes from storage, not
        // from the earlier in-memory change.
        GameConfig.modeUnlocked[0][1] = 0;
        GameConfig.loadModeLocks();
        assertEquals(1, GameConfig.modeUnlocked[0][1]);
        assertEquals(0, GameConfig.modeUnlocked[0][2]);
        assertTrue(GameConfig.currentMode == 1 && GameConfig.currentLevel == 0);
    }
}
