/*
 * Checks three things against one started MIDlet. Storage keys match whole and are rewritten in
 * place. Unlocking moves to the next mode, then the next level, and stops at the end. Ad actions
 * are dispatched by their URL scheme.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Host;

public class RulesTest {

    /**
     * Starts the MIDlet once for the whole class, so storage and unlock state carry over between
     * tests.
     */
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void storageMatchesWholeKeysAndRewritesInPlace() {
        // A key never saved reads as "0".
        assertEquals("0", Storage.getValue("never_saved"));
        Storage.setValue("level_lock12", "1");
        // "level_lock1" is a prefix of the saved key, yet it still reads "0" because keys match
        // only whole.
        assertEquals("0", Storage.getValue("level_lock1"));
        Storage.setValue("level_lock1", "1");
        // Writing the same key twice replaces its value rather than adding a second entry, and it
        // leaves the longer key untouched.
        Storage.setValue("level_lock1", "0");
        assertEquals("0", Storage.getValue("level_lock1"));
        assertEquals("1", Storage.getValue("level_lock12"));
    }

    @Test
    public void unlockingOpensTheNextModeThenTheNextLevelAndStopsAtTheEnd() {
        // From mode 0 of level 1, only mode 1 opens, and it becomes the current mode.
        GameConfig.unlockNext(1, 0);
        assertEquals(1, GameConfig.modeUnlocked[1][1]);
        assertEquals(0, GameConfig.modeUnlocked[1][2]);
        assertEquals(1, GameConfig.currentMode);

        // Finishing a level's last mode opens the next level at mode 0. Reloading the level locks
        // shows this was saved.
        GameConfig.unlockNext(1, 2);
        assertEquals(2, GameConfig.currentLevel);
        assertEquals(0, GameConfig.currentMode);
        GameConfig.levelUnlocked[2] = 0;
        GameConfig.loadLevelLocks();
        assertEquals(1, GameConfig.levelUnlocked[2]);

        // At the last mode of the last level, current stays put and no lock for a further level is
        // written.
        GameConfig.unlockNext(2, 2);
        assertEquals(2, GameConfig.currentLevel);
        assertEquals(0, GameConfig.currentMode);
        assertEquals("0", Storage.getValue("level_lock3"));
    }

    /**
     * Points the ad server at the given action and waits for the loader to deliver content. It
     * then checks the ad carries an action and performs it.
     */
    private static void runAction(String action) throws Exception {
        Host.adServer(action);
        final Object[] ready = new Object[1];
        ContentLoader loader = new ContentLoader(new ContentListener() {
            public void onContentReady(Object content) {
                ready[0] = content;
            }
        });
        loader.start();
        Host.waitUntil("the ad", () -> ready[0] != null);
        assertTrue(loader.hasAction);
        loader.performAction();
    }

    @Test
    public void adActionsAreSortedByTheirUrl() throws Exception {
        runAction("tel:5550101");
        // The wtai form is turned into the same tel: request as a plain tel: URL.
        runAction("wtai://wp/mc;5550102");
        assertEquals("tel:5550101", Host.requests.get(Host.requests.size() - 2));
        assertEquals("tel:5550102", Host.requests.get(Host.requests.size() - 1));

        // smsto: URLs send through the SMS connection, which prints the number and body.
        runAction("smsto:5550103?body=hi");
        assertTrue(Host.printed().indexOf("SMS to 5550103: hi") >= 0);
    }
}
