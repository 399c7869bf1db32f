/*
 * Keeps level and mode progress in static arrays, where 1 means unlocked and 0 locked, and mirrors
 * them to Storage under keys level_lock<n> and mode_lock<level><mode>. The load methods must run
 * before the arrays are read, since the arrays start all zero. unlockNext then opens one step at a
 * time: it updates both the array and the stored flag, and moves the current level and mode
 * forward.
 */
package unnamed;

public final class GameConfig {

	public static int levelCount = 3;
	public static int currentLevel = 0;
	public static int levelUnlocked[] = new int[levelCount];
	
	public static int modeCount = 3;
	public static int currentMode = 0;
	public static int modeUnlocked[][] = new int[levelCount][modeCount];
	
	public static void setLevel(int levelId) {
		currentLevel = levelId;
	}
	
	public static void loadLevelLocks() {
		for (int i = 0; i < levelCount; i++) {
			// Storage returns "0" for a key that was never saved, so such a level reads as locked.
			String flagStr = Storage.getValue("level_lock" + i).trim();
			// the first level is always unlocked
			if (i == 0) {
				levelUnlocked[i] = 1;
			} else if (flagStr.equals("1")) {
				{
					try {
						levelUnlocked[i] = 1;
					} catch (Exception e) {
					}
				}
			} else {
				levelUnlocked[i] = 0;
			}
		}
	}
	
	/**
	 * Example with three modes: finishing mode 1 of level 0 opens mode 2; finishing mode 2 opens
	 * level 1 and selects its mode 0; finishing mode 2 of the last level changes nothing.
	 */
	public static void unlockNext(int completedLevel, int completedMode) {
		// unlock the next mode of this level, or the next level once all modes are done
		if (completedMode < modeCount - 1) {
			int nextMode = completedMode + 1;
			modeUnlocked[completedLevel][nextMode] = 1;
			Storage.setValue("mode_lock" + completedLevel + nextMode, "1");
			currentMode = nextMode;
			return;
		}
		if (completedLevel < levelCount - 1) {
			int nextLevel = completedLevel + 1;
			if (nextLevel < levelCount) {
				levelUnlocked[nextLevel] = 1;
				Storage.setValue("level_lock" + nextLevel, "1");
				currentLevel = nextLevel;
				currentMode = 0;
			}
		}
	}
	
	public static void setMode(int modeId) {
		currentMode = modeId;
	}
	
	public static void loadModeLocks() {
		for (int lvl = 0; lvl < levelCount; lvl++) {
			for (int mode = 0; mode < modeCount; mode++) {
				// Level and mode are joined without a separator, so level 1 mode 2 is stored as
				// mode_lock12.
				String flagStr = Storage.getValue("mode_lock" + lvl + mode).trim();
				// the first mode of each level is always unlocked
				if (mode == 0) {
					modeUnlocked[lvl][mode] = 1;
				} else if (flagStr.equals("1")) {
					{
						try {
							modeUnlocked[lvl][mode] = 1;
						} catch (Exception e) {
						}
					}
				} else {
					modeUnlocked[lvl][mode] = 0;
				}
			}
		}
	}

}
