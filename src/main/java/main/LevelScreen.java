/*
 * Draws and drives a vertical list of level buttons framed by a top and a bottom ad banner, with
 * the highlight kept in the levelActive flags and in selectedLevel. Key and pointer input from the
 * hosting canvas either moves the highlight through moveSelection or acts on it through
 * confirmSelection. confirmSelection clicks an ad, or records a level and switches
 * MenuCanvas.screenState to the mode list. load must succeed before paint draws anything, because
 * paint checks the unloaded flag. reset puts the highlight back on the first level and reloads the
 * lock table.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameConfig;
import unnamed.ScreenUtil;

// Level select screen.
public final class LevelScreen {
    /**
     * Currently highlighted level index.
     */
    private int selectedLevel;
    /**
     * Tracks which row (level items or ad banners) is active.
     */
    private boolean[] levelActive = new boolean[GameConfig.levelCount + 3];

    /**
     * Moves the highlight among levels and ad banners following the chosen input direction.
     * @param direction upCode or downCode
     */
    private void moveSelection(int direction) {
        // Up stops at the top ad instead of wrapping around. The scan runs upward, so the slot set
        // at i - 1 is already behind the loop and is not moved again. For example, with slot 3
        // active the flag moves to slot 2 and selectedLevel becomes 2.
        if (direction == upCode) {

            for (int i = 0; i < GameConfig.levelCount + 2; i++) {
                // loop through levels and ads
                if (levelActive[i]) {
                    levelActive[i] = false;
                    if (i != 0) {
                        // not top item
                        levelActive[i - 1] = true;
                        selectedLevel = i - 1;
                    } else {
                        // stay on top item
                        levelActive[i] = true;
                        selectedLevel = i;
                    }
                } else {
                    levelActive[i] = false;
                }
            }

        }
        // Down scans from the bottom ad towards the top for the same reason, so the slot set at i
        // + 1 lies behind the loop. At levelCount + 1 the highlight stays where it is.
        if (direction == downCode) {
            for (int i = GameConfig.levelCount + 1; i >= 0; i--) {
                // loop through levels and ads in reverse
                if (levelActive[i]) {
                    levelActive[i] = false;
                    if (i != GameConfig.levelCount + 1) {
                        // not bottom item
                        levelActive[i + 1] = true;
                        selectedLevel = i + 1;
                    } else {
                        // stay on bottom item
                        levelActive[GameConfig.levelCount + 1] = true;
                        selectedLevel = GameConfig.levelCount + 1;
                    }
                } else {
                    levelActive[i] = false;
                }
            }
        }

    }

    private Midlet midlet;

    public LevelScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    private boolean unloaded = true;

    private Sprite greenSprite;

    private Sprite redSprite;

    private Sprite lockSprite;

    /**
     * Static field holding the panel drawn at the right edge. handlePointer treats the panel's
     * upper and lower halves as up and down buttons.
     */
    public static Image woodImage;

    /**
     * Loads sprites and UI images for the level menu.
     */
    public final void load() {
        try {
            // longSize is the larger screen side, so the lock gets the same relative size in
            // either orientation.
            int longSize, shortSize;
            if (ScreenUtil.width > ScreenUtil.height) {
                longSize = ScreenUtil.width;
                shortSize = ScreenUtil.height;
            } else {
                shortSize = ScreenUtil.width;
                longSize = ScreenUtil.height;
            }

                // The buttons are sized from the bold font: "VOLUME" plus two line heights wide,
                // and two line heights tall. They match the main menu buttons created in
                // MenuCanvas.load.
                Image red = ScreenUtil.scaleImage(Image.createImage("/red.png"), this.midlet.fontBoldL.stringWidth("VOLUME") + 2 * this.midlet.fontBoldL.getHeight(), 2 * this.midlet.fontBoldL.getHeight());
                this.redSprite = new Sprite(red, red.getWidth(), red.getHeight());

            // Scaled to two frames side by side, each a square one tenth of the long side. On a
            // 640 by 360 screen the image is 128 by 64 and each frame is 64 by 64.
            Image lock = ScreenUtil.scaleImage(Image.createImage("/lock.png"), (int) (longSize * .1) * 2, (int) (longSize * .1));
            this.lockSprite = new Sprite(lock, lock.getWidth() / 2, lock.getHeight());

            if (shortSize < 360) {
                this.redSprite.getHeight();
            } else {
                this.redSprite.getHeight();
            }

            // Same size as the red button, which is why paint can mix green and red heights in its
            // row arithmetic.
            Image green = ScreenUtil.scaleImage(Image.createImage("/green.png"), this.midlet.fontBoldL.stringWidth("VOLUME") + 2 * this.midlet.fontBoldL.getHeight(), 2 * this.midlet.fontBoldL.getHeight());
            this.greenSprite = new Sprite(green, green.getWidth(), green.getHeight());
            woodImage = ScreenUtil.scaleImage(Image.createImage("/wood.png"), this.midlet.inHouseAd.getHeight(), 2 * this.midlet.inHouseAd.getHeight());

            // Reached only when every image has loaded. If createImage throws, the flag stays true
            // and paint draws nothing.
            this.unloaded = false;
        } catch (IOException e) {
        }
    }

    /**
     * Cleans up level menu resources.
     */
    public final void unload() {
        // The flag is set before the images are dropped, so paint skips drawing. load must run
        // again before the screen can be shown.
        this.unloaded = true;
        if (this.redSprite != null) {
            this.redSprite = null;
        }

        if (this.greenSprite != null) {
            this.greenSprite = null;
        }

        if (woodImage != null) {
            woodImage = null;
        }

        if (this.lockSprite != null) {
            this.lockSprite = null;
        }

    }

    public final void reset() {
        // Highlights slot 1, the first level, and clears every other slot, including both ad
        // slots. It then refreshes GameConfig's lock table so paint and confirmSelection see the
        // current lock states.
        for (int i = 0; i < levelActive.length; i++) {
            if (i == 1) {
                levelActive[i] = true;
                selectedLevel = i;
            } else {
                levelActive[i] = false;
            }
        }
        GameConfig.loadLevelLocks();
    }

    /**
     * Tokens passed to moveSelection. Any other value leaves the highlight unchanged.
     */
    private int upCode = 1, downCode = 2;

    /**
     * Draws the level list, highlight state, locks and advertisement info.
     */
    protected final void paint(Graphics g) {
        if (!this.unloaded) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, ScreenUtil.width, ScreenUtil.height);
            if (ScreenUtil.ready) {
                g.drawImage(MenuCanvas.backgroundImage, ScreenUtil.width / 2, ScreenUtil.height / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

            if (ScreenUtil.ready) {

                // startX and startY centre the highlighted green button on the screen. Every other
                // row is placed relative to it, so the list shifts to keep the selection centred.
                // space is the gap between rows, one percent of the screen width.
                int startX = (ScreenUtil.width - this.greenSprite.getWidth()) / 2;
                int startY = (ScreenUtil.height - this.greenSprite.getHeight()) / 2;
                int redStartY = (ScreenUtil.height - this.redSprite.getHeight()) / 2;
                int redStartX = (ScreenUtil.width - this.redSprite.getWidth()) / 2;

                int space = (int) (ScreenUtil.width * .01);

                for (int i = 1; i <= GameConfig.levelCount; i++) {
                    if (this.levelActive[i]) {
                        this.greenSprite.setFrame(0);
                        this.greenSprite.setPosition(startX, startY);
                        this.greenSprite.paint(g);
                        // A level whose lock state is 0 gets the lock drawn over its highlighted
                        // button. The frame index equals that state, so frame 0 is drawn here.
                        if (GameConfig.levelUnlocked[i - 1] == 0) {
                            this.lockSprite.setFrame(GameConfig.levelUnlocked[i - 1]);
                            this.lockSprite.setPosition(redStartX - this.lockSprite.getWidth() / 2, redStartY);
                            this.lockSprite.paint(g);
                        }
                    } else {
                        this.redSprite.setFrame(0);
                        // offset is positive for levels above the selection and negative for levels
                        // below. A negative value adds one extra green height so that lower rows
                        // start under the highlighted button.
                        int offset = selectedLevel - i;
                        if (offset < 0) {
                            // Example with selectedLevel 3: level 4 (offset -1) lands at startY +
                            // greenHeight + space. Level 5 lands at startY + redHeight +
                            // greenHeight + 2 * space. Level 2 (offset 1) lands at startY -
                            // redHeight - space.
                            this.redSprite.setPosition(redStartX, startY - (offset + 1) * this.redSprite.getHeight() + this.greenSprite.getHeight() - (offset) * space);
                        } else {
                            this.redSprite.setPosition(redStartX, startY - (offset) * this.redSprite.getHeight() - (offset) * space);
                        }
                        this.redSprite.paint(g);
                    }
                    g.setColor(0x0000ff);
                    g.setFont(this.midlet.fontBoldL);
                    String levelText = "Level " + i;
                    // The label positions repeat the button arithmetic, plus half a button height
                    // minus half a font height, which centres the text vertically in each row.
                    int offset = selectedLevel - i;
                    if (this.levelActive[i]) {
                        g.drawString(levelText, startX + this.redSprite.getWidth() / 2 - this.midlet.fontBoldL.stringWidth(levelText) / 2, startY + this.greenSprite.getHeight() / 2 - this.midlet.fontBoldL.getHeight() / 2, 0);
                    } else {
                        if (offset < 0) {
                            g.drawString(levelText, redStartX + this.redSprite.getWidth() / 2 - this.midlet.fontBoldL.stringWidth(levelText) / 2, startY - (offset + 1) * this.redSprite.getHeight() + this.greenSprite.getHeight() - (offset) * space + this.greenSprite.getHeight() / 2 - this.midlet.fontBoldL.getHeight() / 2, 0);
                        } else {
                            g.drawString(levelText, redStartX + this.redSprite.getWidth() / 2 - this.midlet.fontBoldL.stringWidth(levelText) / 2, startY - (offset) * this.redSprite.getHeight() - (offset) * space + this.greenSprite.getHeight() / 2 - this.midlet.fontBoldL.getHeight() / 2, 0);
                        }
                    }
                }


                g.drawImage(woodImage, ScreenUtil.width, ScreenUtil.height / 2, Graphics.VCENTER | Graphics.RIGHT);

                this.midlet.ShowAd(g, 0);

                this.midlet.ShowAd(g, 2);

                // When an ad slot is highlighted, the adSelected marker is drawn with its bottom
                // on the top strip's lower edge, or with its top on the bottom strip's upper edge.
                if (levelActive[0]) {
                    g.drawImage(this.midlet.adSelected, ScreenUtil.width / 2, this.midlet.AdHeight, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (levelActive[GameConfig.levelCount + 1]) {
                    g.drawImage(this.midlet.adSelected, ScreenUtil.width / 2, ScreenUtil.height - this.midlet.AdHeight, Graphics.TOP | Graphics.HCENTER);
                }


                g.drawImage(this.midlet.backButton, ScreenUtil.width, ScreenUtil.height, Graphics.BOTTOM | Graphics.RIGHT);

            } else {
                g.setColor(0x000000);
                g.fillRect(0, 0, ScreenUtil.width, ScreenUtil.height);
                g.drawImage(ScreenUtil.flipImage, ScreenUtil.width / 2, ScreenUtil.height / 2, Graphics.VCENTER | Graphics.HCENTER);

            }
        }
    }

    /**
     * Processes key presses to navigate level items.
     */
    protected final void handleKey(int keyCode) {
        // Keys are ignored until ScreenUtil.ready is set. -1 and -2 step up and down, -5 confirms,
        // -7 returns to the main menu, and any other code does nothing.
        if (ScreenUtil.ready) {
            switch (keyCode) {
                case -1:
                    this.moveSelection(upCode);
                    break;
                case -2:
                    this.moveSelection(downCode);
                    break;
                case -3:
                    // no-op for left key
                    break;
                case -5:
                    this.confirmSelection();
                    // select level and go to mode list
                    break;
                case -7:
                    MenuCanvas.screenState = MenuCanvas.STATE_MENU;
                    break;
                case -4:
                    // no-op for right key
                    break;
            }
        }
    }

    /**
     * Activates the highlighted item: ad banners open the ad, an available level is chosen.
     */
    private void confirmSelection() {
        // The two ad slots are checked first, so the level lookup below only ever sees
        // selectedLevel between 1 and levelCount.
        if (levelActive[0]) {
            //up ad message tap
            this.midlet.ClickAd();
            return;
        }
        if (levelActive[GameConfig.levelCount + 1]) {
            //down ad message tap
            this.midlet.ClickAd();
            return;
        }
        // Only a level with state 1 can be chosen. The chosen level is passed to setLevel
        // before switching to the mode list.
        if (GameConfig.levelUnlocked[selectedLevel - 1] == 1) {
            GameConfig.setLevel(selectedLevel - 1);
            MenuCanvas.screenState = MenuCanvas.STATE_MODES;
        }
    }

    /**
     * Regions are tested in this order: the top ad strip, then the bottom strip (back button at
     * its right end, ad elsewhere), then the upper and lower halves of woodImage at the right
     * edge. Any other tap confirms the currently highlighted item, not the tapped row.
     */
    protected final void handlePointer(int x, int y) {
        if (ScreenUtil.ready) {
            //tap top ad area
            if (y < this.midlet.AdHeight) {
                this.midlet.ClickAd();
                return;
            }
            //tap lower ad area
            if (y > ScreenUtil.height - this.midlet.AdHeight) {
                if (x > ScreenUtil.width - this.midlet.backButton.getWidth()) {
                    MenuCanvas.screenState = MenuCanvas.STATE_MENU;
                    return;
                }
                this.midlet.ClickAd();
                return;
            }
            //tap top up button
            if (x > ScreenUtil.width - woodImage.getWidth() && y < ScreenUtil.height / 2 && y > ScreenUtil.height / 2 - woodImage.getHeight() / 2) {
                this.moveSelection(upCode);
                return;
            }
            //tap lower down button
            if (x > ScreenUtil.width - woodImage.getWidth() && y > ScreenUtil.height / 2 && y < ScreenUtil.height / 2 + woodImage.getHeight() / 2) {
                this.moveSelection(downCode);
                return;
            }

            this.confirmSelection();

        }
    }
}
