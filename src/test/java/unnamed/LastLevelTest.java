/*
 * Opens every mode up to the last mode of the last level and selects it by keys. Once that round's
 * images have loaded, it leaves the round and re-enters it. It then checks the lowest bomb
 * position and that a bomb rises into view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import main.Host;
import main.Midlet;

public class LastLevelTest {

    @Test
    public void theThirdModeOfTheThirdLevelLoadsItsRoundAndItsBombsRise() throws Exception {
        final Midlet midlet = Host.start();
        // Each call opens the next step. (0,2) and (1,2) open levels 1 and 2, while (2,0) and
        // (2,1) open modes 1 and 2 of level 2.
        GameConfig.unlockNext(0, 2);
        GameConfig.unlockNext(1, 2);
        GameConfig.unlockNext(2, 0);
        GameConfig.unlockNext(2, 1);
        // Two selects reach the level list. Two downs and a select pick level 2, then two downs
        // and a select pick mode 2.
        Host.key(Host.SELECT);
        Host.key(Host.SELECT);
        Host.key(Host.DOWN);
        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        Host.key(Host.DOWN);
        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        Host.waitUntil("the game canvas", () -> Host.current() == midlet.gameCanvas);
        assertEquals(2, GameConfig.currentLevel);
        assertEquals(2, GameConfig.currentMode);
        // The loading flag stays true until the round's images are ready, so the background is
        // only checked after it clears.
        Host.waitUntil("the round's images", () -> !((Boolean) Host.field(midlet.gameCanvas, "loading")).booleanValue());
        assertNotNull(Host.field(midlet.gameCanvas, "background"));

        // Leaving the round rebuilds it for the current mode; the next entry plays with it.
        Host.tap(ScreenUtil.width / 2, ScreenUtil.height / 2);
        // A tap on the bottom-right corner leaves the round for the mode list.
        Host.tap(ScreenUtil.width - 1, ScreenUtil.height - 1);
        Host.waitUntil("the mode list", () -> Host.current() == midlet.menuCanvas);
        Host.key(Host.DOWN);
        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        Host.waitUntil("the game canvas", () -> Host.current() == midlet.gameCanvas);
        // With a 320-pixel screen, for example, 4 * 320 / 3 is 426 in integer division.
        assertEquals(4 * ScreenUtil.height / 3, Slice.maxY);
        final Object bomb = ((Object[]) Host.field(midlet.gameCanvas, "slices"))[0];
        // The bomb starts below the bottom edge and must move up past it.
        Host.waitUntil("a bomb rising into the screen",
                () -> ((Integer) Host.field(bomb, "y")) < ScreenUtil.height);
    }
}
