/*
 * Full-screen canvas that owns the main menu and routes painting and input to the help, splash,
 * level and mode screens according to the static screenState. The menu highlight lives in
 * itemSelected: keys step it through moveSelection, taps set it through selectItem, and
 * activateItem turns it into an action. load creates the images and loads the level and mode
 * screens before paint draws anything. unload stops the repaint timer and releases those screens.
 * While started, a java.util.Timer running RepaintTask repaints every frameDelay milliseconds.
 */
package main;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ScreenUtil;
import unnamed.SoundSettings;

// Main menu canvas responsible for rendering menus and handling input.
public final class MenuCanvas extends Canvas {
    /**
     * Selection step directions and number of menu buttons.
     */
    private int ACTION_UP = 1, ACTION_DOWN = 2, itemCount = 4;

    /**
     * Indices into itemSelected: top ad, menu buttons, bottom ad.
     */
    private int ACTION_NONE = 0, ITEM_PLAY = ACTION_UP, ITEM_INFO = ACTION_DOWN, ITEM_EXIT = 3, ITEM_SOUND = 4, ITEM_AD = 5;

    public static int screenState;

    /**
     * Slot 0 is the top ad, slots 1 to 4 are Play, Info, Exit and Volume, and slot 5 is the bottom
     * ad. paint reads slot j + 1 for menuItems[j].
     */
    private boolean[] itemSelected = new boolean[ITEM_AD + 1];

    public static Image backgroundImage;

    /**
     * LevelScreen also assigns STATE_MENU and STATE_MODES to screenState.
     */
    public static int STATE_MENU = 1, STATE_SPLASH = 3, STATE_LEVELS = 4, STATE_MODES = 5;

    private static int STATE_HELP = 2;

    /**
     * Milliseconds between timer repaints. RepaintTask divides by this value, so it must not be
     * zero.
     */
    public int frameDelay = 100;

    public final void load() {
        try {
            backgroundImage = ScreenUtil.scaleImage(Image.createImage("/background.png"), ScreenUtil.width, ScreenUtil.height);

            // The in-house ad is scaled using the height as its width, and Midlet.AdHeight is
            // read statically here.
            Image inHouseAd = ScreenUtil.scaleImage(Image.createImage("/inHouseAd.png"), ScreenUtil.height, Midlet.AdHeight);

            buttonImages[0] = ScreenUtil.scaleImage(Image.createImage("/green.png"), midlet.fontBoldL.stringWidth("VOLUME") + 2 * midlet.fontBoldL.getHeight(), 2 * midlet.fontBoldL.getHeight());

            buttonImages[1] = ScreenUtil.scaleImage(Image.createImage("/red.png"), midlet.fontBoldL.stringWidth("VOLUME") + 2 * midlet.fontBoldL.getHeight(), 2 * midlet.fontBoldL.getHeight());

            new Sprite(inHouseAd);

            // Any failure loading the help image is ignored and leaves helpImage unset. The splash
            // is marked visible only after its image has loaded.
            try {
                helpScreen.helpImage = ScreenUtil.scaleImage(Image.createImage("/help1.png"), ScreenUtil.width, ScreenUtil.height);
            } catch (Exception e) {
            }
            try {
                splashScreen.splashImage = ScreenUtil.scaleImage(Image.createImage("/splash.png"), ScreenUtil.width, ScreenUtil.height);
                splashScreen.hidden = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If an IOException escapes above, these calls are skipped and unloaded stays true, so
            // paint stays blank.
            levelScreen.load();
            modeScreen.loadAssets();

            unloaded = false;
        } catch (IOException e) {

        }
    }

    public final void unload() {
        // The timer is stopped first so no RepaintTask runs while resources are released. resume
        // starts a new timer.
        this.stopTimer();

        unloaded = true;

        helpScreen.helpImage = null;
        splashScreen.hidden = true;
        splashScreen.splashImage = null;
        levelScreen.unload();
        modeScreen.releaseAssets();
    }

    private static boolean unloaded = true;

    /**
     * Index 0 is the highlighted green button and index 1 the normal red one. Both have the same
     * size.
     */
    private Image[] buttonImages = new Image[2];

    private String[] menuItems = {"Play", "Info", "Exit", "Volume"};

    private final HelpScreen helpScreen;

    private SplashCanvas splashScreen;

    private LevelScreen levelScreen;

    private ModeSelectCanvas modeScreen;

    /**
     * comparePositions receives the old stored size together with the new one.
     */
    protected final void sizeChanged(int w, int h) {
        ScreenUtil.comparePositions(ScreenUtil.width, ScreenUtil.height, w, h);
    }

    /**
     * Marks which menu item should receive highlight styling.
     * @param direction ACTION_UP or ACTION_DOWN selection step
     */
    private void moveSelection(int direction) {
        // Up and down wrap around: from the top ad, up moves to the bottom ad, and from the bottom
        // ad, down moves to the top ad.
        if (direction == ACTION_UP) {
            for (int index = 0; index <= ITEM_AD; index++) {
                if (itemSelected[index]) {

                    itemSelected[index] = false;
                    if (index != 0) {
                        itemSelected[index - 1] = true;
                    } else {
                        // Jumping index to the array length ends the scan. Without it, the loop
                        // would reach the bottom ad slot just set and move it again.
                        index = itemSelected.length;
                        itemSelected[itemSelected.length - 1] = true;
                    }
                } else {
                    itemSelected[index] = false;
                }
            }
        }

        if (direction == ACTION_DOWN) {
            for (int index = ITEM_AD; index >= 0; index--) {
                if (itemSelected[index]) {
                    itemSelected[index] = false;
                    if (index != ITEM_AD) {
                        itemSelected[index + 1] = true;
                    } else {
                        // Setting index to -1 ends the scan before it revisits slot 0.
                        index = -1;
                        itemSelected[0] = true;
                    }
                } else {
                    itemSelected[index] = false;
                }
            }
        }
    }

    /**
     * Makes itemIndex the only highlighted slot. An index outside 0 to 5 clears them all.
     */
    public final void selectItem(int itemIndex) {

        for (int i = 0; i < itemSelected.length; i++) {
            if (i == itemIndex) {
                itemSelected[i] = true;
            } else {
                itemSelected[i] = false;
            }
        }

    }

    private Midlet midlet;

    public MenuCanvas(Midlet midlet) {

        // Full-screen mode is set before the size is read, so ScreenUtil receives the full-screen
        // dimensions.
        this.setFullScreenMode(true);

        this.midlet = midlet;

        helpScreen = new HelpScreen(this);
        splashScreen = new SplashCanvas(this.midlet);
        levelScreen = new LevelScreen(this.midlet);
        modeScreen = new ModeSelectCanvas(this.midlet);

        ScreenUtil.width = this.getWidth();
        ScreenUtil.height = this.getHeight();

    }

    private Timer timer;

    /**
     * Starts the repeating repaint task.
     */
    public final void startTimer() {
        // The null check stops a second task from being scheduled. The first repaint comes after
        // 50 ms, then one every frameDelay.
        if (this.timer == null) {
            // start timer task if it is null
            this.timer = new Timer();
            this.timer.schedule(new RepaintTask(this, this.splashScreen), 50, this.frameDelay);
        }
    }

    /**
     * Cancels the repaint timer task if it is running.
     */
    public final void stopTimer() {
        if (this.timer != null) {
            // stop the repaint task
            this.timer.cancel();
            // A cancelled Timer cannot schedule again, so the field is cleared and startTimer can
            // build a new one.
            this.timer = null;
        }
    }

    /**
     * The highlight returns to Play, and the level and mode screens reset on every resume.
     */
    public final void resume() {
        this.selectItem(ITEM_PLAY);
        levelScreen.reset();
        modeScreen.reset();


        // The timer starts after the resets, so its first repaint shows the reset state.
        this.startTimer();
    }

    protected final void paint(Graphics g) {
        if (!unloaded) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            if (ScreenUtil.ready) {
                g.drawImage(backgroundImage, ScreenUtil.width / 2, ScreenUtil.height / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

            if (ScreenUtil.ready) {

                if (screenState == STATE_MENU) {

                    // Buttons are right-aligned and stacked with a gap equal to the adSelected
                    // height. The start y centres the stack: four buttons and three gaps span 4b +
                    // 3g, half of which is 2b + 1.5g. With b = 40 and g = 10 on a 320-high screen,
                    // the first button starts at 160 - 80 - 15 = 65.
                    int buttonX = ScreenUtil.width - buttonImages[0].getWidth();
                    int buttonY = ScreenUtil.height / 2 - 2 * buttonImages[0].getHeight() - midlet.adSelected.getHeight() - midlet.adSelected.getHeight() / 2;


                    for (int j = 0; j < itemCount; j++) {
                        if (itemSelected[j + 1]) {
                            g.drawImage(buttonImages[0], buttonX, buttonY, 0);
                        } else {
                            g.drawImage(buttonImages[1], buttonX, buttonY, 0);
                        }

                        // Highlighted labels are black on green and the others white on red. The
                        // Volume label (j == 3) turns red whenever sound is off.
                        if (itemSelected[j + 1]) {
                            g.setColor(0x000000);

                        } else {
                            g.setColor(0xffffff);
                        }

                        if(!SoundSettings.soundOn && j==3){
                            g.setColor(0xff0000);
                        }

                        g.setFont(midlet.fontBoldL);
                        g.drawString(menuItems[j], buttonX + buttonImages[0].getWidth() / 2 - midlet.fontBoldL.stringWidth(menuItems[j]) / 2, buttonY + buttonImages[0].getHeight() / 2 - midlet.fontBoldL.getHeight() / 2, 0);
                        buttonY += buttonImages[0].getHeight() + midlet.adSelected.getHeight();

                    }



                    this.midlet.ShowAd(g, 0);

                    this.midlet.ShowAd(g, 2);

                    if (itemSelected[0]) {
                        g.drawImage(midlet.adSelected, ScreenUtil.width / 2, midlet.AdHeight, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    if (itemSelected[ITEM_AD]) {
                        g.drawImage(midlet.adSelected, ScreenUtil.width / 2, ScreenUtil.height - midlet.AdHeight, Graphics.TOP | Graphics.HCENTER);
                    }
                }

                if (screenState == STATE_HELP) {
                    g.drawImage(helpScreen.helpImage, 0, 0, 0);
                }

                if (screenState == STATE_SPLASH) {
                    splashScreen.paint(g);
                }

                if (screenState == STATE_LEVELS) {
                    levelScreen.paint(g);
                }


                if (screenState == STATE_MODES) {
                    modeScreen.paint(g);
                }
            } else {
                g.setColor(0x000000);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.drawImage(ScreenUtil.flipImage, ScreenUtil.width / 2, ScreenUtil.height / 2, Graphics.VCENTER | Graphics.HCENTER);

            }
        }
    }

    protected final void keyPressed(int keyCode) {


        if (ScreenUtil.ready) {
            // Splash, menu and help handle keys on release in keyReleased, so presses are ignored
            // here to avoid acting twice (a splash press would hand its release to the menu).
            if (screenState == STATE_MENU) return;

            if (screenState == STATE_HELP) return;


            // Cases 4 and 5 are STATE_LEVELS and STATE_MODES written as literals. The splash state
            // reaches this switch but has no case, so presses there do nothing.
            switch (screenState) {
                case 4:
                    levelScreen.handleKey(keyCode);
                    break;
                case 5:
                    modeScreen.handleKey(keyCode);
                    break;
            }

        }


    }

    protected final void keyReleased(int keyCode) {

        if (ScreenUtil.ready) {
            // Splash, menu and help act on key release. The level and mode screens receive their
            // keys in keyPressed instead.
            if (screenState == STATE_SPLASH) {
                splashScreen.handleKey(keyCode);
                return;
            }
            if (screenState == STATE_MENU) {

                // -5 activates the item, and -2 and -1 step down and up. -7, -4 and -3 are
                // accepted and ignored.
                switch (keyCode) {
                    case -7:
                    case -4:
                    case -3:
                        break;
                    case -5:
                        this.activateItem();
                        break;
                    case -2:
                        this.moveSelection(ACTION_DOWN);
                        break;
                    case -1:
                        this.moveSelection(ACTION_UP);
                        break;

                }
                return;
            }
            // Any released key leaves the help screen through dismiss.
            if (screenState == STATE_HELP) {
                helpScreen.dismiss();

            }
        }


    }

    /**
     * Executes actions associated with the currently selected item.
     */
    private void activateItem() {
        // Checks run in slot order and stop at the first highlighted slot. Both ad slots click the
        // ad, and Info also calls showMidBillboard.
        if (itemSelected[0]) {
            //up ad message tap
            this.midlet.ClickAd();
            return;
        }
        if (itemSelected[ITEM_PLAY]) {
            //Play
            screenState = STATE_LEVELS;
            return;
        }
        if (itemSelected[ITEM_INFO]) {
            //Info
            screenState = STATE_HELP;
            midlet.showMidBillboard();
            return;
        }
        if (itemSelected[ITEM_EXIT]) {
            //Exit
            this.midlet.exitApp();
            return;
        }
        if (itemSelected[ITEM_SOUND]) {
            //Volume
            SoundSettings.toggleSound();
            return;
        }
        if (itemSelected[ITEM_AD]) {
            //down ad
            this.midlet.ClickAd();
            return;
        }
    }


    protected final void pointerPressed(int x, int y) {
        // Presses only repaint. The actions happen in pointerReleased.
        this.repaintNow();
    }

    protected final void pointerReleased(int x, int y) {

        // The else-if chain after the menu block pairs with this screenState check, because every
        // inner if already has its else.
        if (ScreenUtil.ready) {
            if (screenState == STATE_MENU)
                if (y < this.midlet.AdHeight) {
                    this.midlet.ClickAd();
                } else if (y > ScreenUtil.height - this.midlet.AdHeight) {
                    this.midlet.ClickAd();
                } else {

                    // Hit-testing repeats paint's layout so taps match the drawn buttons. Only the
                    // left edge is checked on x, because the buttons reach the right screen edge.
                    int buttonX = ScreenUtil.width - buttonImages[0].getWidth();
                    int buttonY = ScreenUtil.height / 2 - 2 * buttonImages[0].getHeight() - midlet.adSelected.getHeight() - midlet.adSelected.getHeight() / 2;


                    for (int j = 0; j < itemCount; j++) {
                        if (x >= buttonX) {
                            if (y >= buttonY && y <= buttonY + buttonImages[0].getHeight()) {
                                this.selectItem(j + 1);
                                this.activateItem();

                            }
                        }
                        buttonY += buttonImages[0].getHeight() + midlet.adSelected.getHeight();
                    }
                }
            else if (screenState == STATE_HELP) {
                helpScreen.tap();
            } else if (screenState == STATE_SPLASH) {
                // A tap on the splash records touch input in Midlet.TouchPad and jumps straight to
                // the menu without calling splashScreen.handleKey.
                Midlet.TouchPad = true;
                screenState = STATE_MENU;
            } else if (screenState == STATE_LEVELS) {
                levelScreen.handlePointer(x, y);
            } else if (screenState == STATE_MODES) {
                modeScreen.handlePointer(x, y);
            }

            // Repaints right after a tap so the new state shows without waiting for the timer.
            this.repaintNow();
        }

    }

    protected final void hideNotify() {
        super.hideNotify();
    }


    /**
     * Forces immediate repaint.
     */
    public final void repaintNow() {
        this.repaint();
        this.serviceRepaints();
    }
}
