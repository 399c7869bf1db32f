/*
 * Acts as the application entry point: it owns the menu, game and loading canvases, the sound
 * manager, the shared ad images and fonts, and the banner and full-screen ad objects. layoutScreen
 * derives static layout values such as AdHeight from the ScreenUtil screen size, and the other
 * screens read them while painting and hit-testing. The Display_Canvas_* methods record
 * CURRENT_SCREEN before making a canvas current, and showMidBillboard and resumeMainApp use that
 * record to return to the right canvas after a full-screen ad. constructorMainApp builds the
 * canvases and images; startMainApp then shows the screen CURRENT_SCREEN names and starts a
 * repeating timer task once.
 */
package main;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.MidletTimerTask;
import unnamed.InterstitialAd;
import unnamed.LoadingCanvas;
import unnamed.ScreenUtil;
import unnamed.SoundManager;

public class Midlet extends MIDlet implements AdListener
{
    public static final int First_AD = 1;
    public static final int Second_AD = 2;
    /**
     * Reset to First_AD on every startMainApp.
     */
    public static int AD_STATE = First_AD;
    private Timer timer;
    /**
     * Period in milliseconds of the MidletTimerTask scheduled in startMainApp.
     */
    public static int AppTimerSpeed = 500;
    /**
     * Height in pixels of each ad band; the 35 only holds until layoutScreen replaces it with a
     * tenth of the screen height.
     */
    public static int AdHeight = 35;
    public static int ExtraAdSpace = 10 / 2;
    public static int otherSize;
    /**
     * Canvas recorded by showMidBillboard so resumeMainApp can hand it back to fullScreenAd; null
     * until showMidBillboard first runs.
     */
    public Displayable DisplayableMidWrapper;
    public static boolean logic = true;
    // ScreenState
    public static final int MENU_SCREEN = 1;
    public static final int GAME_SCREEN = 2;
    public static final int MEMORYCLEANER_SCREEN = 3;
    /**
     * Starting at MEMORYCLEANER_SCREEN makes the first startMainApp go through the loading canvas
     * on its way to the menu.
     */
    public static int CURRENT_SCREEN = MEMORYCLEANER_SCREEN;
    public MidletTimerTask frameRate;
    // Canvas
    public MenuCanvas menuCanvas;
    public unnamed.GameCanvas gameCanvas;
    public LoadingCanvas memoryCleaner;
    public SoundManager sound;
    public Image inHouseAd;
    public Image backButton;
    public Image adSelected;
    public Image I_loading;
    public Font font = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_BOLD,
            Font.SIZE_MEDIUM);
    public Font fontBoldL = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_BOLD,
            Font.SIZE_LARGE);
    public Font fontBoldM = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_BOLD,
            Font.SIZE_MEDIUM);
    public Font fontBoldS = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_BOLD,
            Font.SIZE_SMALL);
    public static boolean TouchPad = false;
    public AdManager bannerAd;
    public InterstitialAd fullScreenAd;
    private String bannerAdKey = "YOUR_BANNER_AD_ZONE_ID";
    private String fullScreenAdKey = "YOUR_FULLSCREEN_AD_ZONE_ID";
    private String BANNERADURL = "http://store.ovi.com/publisher/SamplePublisher";

    public void beginApp() {
    }

    /**
     * On a 240x320 screen this gives AdHeight 32 and otherSize 240. ScreenUtil.ready is set last;
     * until it is true, ModeSelectCanvas paints only the flip image and ignores keys and taps.
     */
    private static void layoutScreen() {
        AdHeight = (int) (ScreenUtil.height * 0.1);
        otherSize = (ScreenUtil.width < ScreenUtil.height) ? ScreenUtil.width : ScreenUtil.height;
        ExtraAdSpace = 5;

        ScreenUtil.ready = true;
    }

    /**
     * Only the interstitial is created here; the canvases, images and banner come from
     * constructorMainApp.
     */
    public void startApp() {
        fullScreenAd = new InterstitialAd(this,
                8,
                fullScreenAdKey,
                3);
    }

    public void pauseApp() {
    }

    /**
     * notifyDestroyed is called whatever the value of unconditional.
     */
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Switches screen state first, then loads and shows the screen; the next screen is set after it
     * becomes current.
     */
    public void Display_Canvas_MemoryCleaner(int whichScreen) {
        CURRENT_SCREEN = MEMORYCLEANER_SCREEN;
        memoryCleaner.startTimer();
        Display.getDisplay(this).setCurrent(memoryCleaner);
        memoryCleaner.setScreen(whichScreen);
    }

    /**
     * Unlike ResumeMenu, this also records the screen state and calls resume before the canvas is
     * shown.
     */
    public void Display_Canvas_Menu() {
        CURRENT_SCREEN = MENU_SCREEN;
        menuCanvas.resume();
        Display.getDisplay(this).setCurrent(menuCanvas);
    }

    public void Display_Canvas_Game() {
        CURRENT_SCREEN = GAME_SCREEN;
        gameCanvas.startLevel();
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    /**
     * The Resume* methods only make a canvas current; they leave CURRENT_SCREEN and the canvas's
     * own state as they are.
     */
    public void ResumeMenu() {
        Display.getDisplay(this).setCurrent(menuCanvas);
    }

    public void ResumeLoading() {
        Display.getDisplay(this).setCurrent(memoryCleaner);
    }

    public void ResumeGame() {
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    /**
     * Position 0 puts the image's bottom edge on AdHeight (the top band), 1 centres it on screen,
     * and 2 puts its top edge at height - AdHeight (the bottom band); any other value draws
     * nothing. AdManager's banner is used once it is non-null, otherwise inHouseAd.
     */
    public void ShowAd(Graphics g, int position) {
        if (AdManager.bannerImage != null) {
            if (position == 0) {
                g.drawImage(AdManager.bannerImage, ScreenUtil.width / 2, AdHeight, Graphics.BOTTOM | Graphics.HCENTER);
            } else if (position == 1) {
                g.drawImage(AdManager.bannerImage, ScreenUtil.width / 2, ScreenUtil.height / 2, Graphics.VCENTER | Graphics.HCENTER);
            } else if (position == 2) {
                g.drawImage(AdManager.bannerImage, ScreenUtil.width / 2, ScreenUtil.height - (AdHeight), Graphics.TOP | Graphics.HCENTER);
            }
        } else {
            if (position == 0) {
                g.drawImage(inHouseAd, ScreenUtil.width / 2, AdHeight, Graphics.BOTTOM | Graphics.HCENTER);
            } else if (position == 1) {
                g.drawImage(inHouseAd, ScreenUtil.width / 2, ScreenUtil.height / 2, Graphics.VCENTER | Graphics.HCENTER);
            } else if (position == 2) {
                g.drawImage(inHouseAd, ScreenUtil.width / 2, ScreenUtil.height - (AdHeight), Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Every ad tap opens the same publisher link, whichever band was chosen.
     */
    public void ClickAd() {
        bannerAd.openLink(BANNERADURL);
    }

    /**
     * Must run before startMainApp, which shows these canvases and whose screens draw the images
     * loaded here.
     */
    public void constructorMainApp() {
        bannerAd = new AdManager(this,
                8,
                bannerAdKey,
                3);

        menuCanvas = new MenuCanvas(this);
        layoutScreen();
        gameCanvas = new unnamed.GameCanvas(this);
        sound = new SoundManager(this);
        memoryCleaner = new LoadingCanvas(this);

        // All images are scaled from AdHeight and the screen size, so they need the layout
        // computed above; an IOException leaves the remaining images and the flip image unset.
        try {
            inHouseAd = ScreenUtil.scaleImage(Image.createImage("/inHouseAd.png"), ScreenUtil.width, AdHeight);
            backButton = ScreenUtil.scaleImage(Image.createImage("/back.png"), AdHeight, AdHeight);
            adSelected = ScreenUtil.scaleImage(Image.createImage("/adSelected.png"), ScreenUtil.width, ExtraAdSpace);
            I_loading = ScreenUtil.scaleImage(Image.createImage("/loading.png"), ScreenUtil.width / 2, ScreenUtil.width / 2);
            ScreenUtil.loadFlipImage();

        } catch (IOException ex) {
        }
    }

    public void startMainApp() {
        // layoutScreen runs again so the layout values and ScreenUtil.ready are current before any
        // canvas is shown.
        AD_STATE = First_AD;
        layoutScreen();
        if (CURRENT_SCREEN == MENU_SCREEN) {
            Display_Canvas_Menu();
        } else if (CURRENT_SCREEN == GAME_SCREEN) {
            Display_Canvas_Game();
        } else if (CURRENT_SCREEN == MEMORYCLEANER_SCREEN) {
            // The loading canvas is told to continue to the menu, and the menu is set to open on
            // its splash state.
            Display_Canvas_MemoryCleaner(MENU_SCREEN);
            MenuCanvas.screenState = MenuCanvas.STATE_SPLASH;
        }

        // The null check keeps repeated startMainApp calls from scheduling a second task; the
        // first tick comes after 10 ms, then one every AppTimerSpeed.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new MidletTimerTask(this, menuCanvas), 10, AppTimerSpeed);
        }
    }

    /**
     * If CURRENT_SCREEN matches none of the three states, the previously recorded canvas is kept.
     */
    public void showMidBillboard() {
        if (CURRENT_SCREEN == MENU_SCREEN) {
            DisplayableMidWrapper = menuCanvas;
        } else if (CURRENT_SCREEN == GAME_SCREEN) {
            DisplayableMidWrapper = gameCanvas;
        } else if (CURRENT_SCREEN == MEMORYCLEANER_SCREEN) {
            DisplayableMidWrapper = memoryCleaner;
        }
        fullScreenAd.showMidAd();
    }

    public void exitApp() {
        fullScreenAd.showEndAd();
    }

    /**
     * Returns to the canvas recorded by the last showMidBillboard.
     */
    public void resumeMainApp() {
        fullScreenAd.showScreen(DisplayableMidWrapper);
    }
}
