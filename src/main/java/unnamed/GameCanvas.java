/*
 * Runs one round of a touch-driven fruit game on a full-screen MIDP canvas. resetGame builds the
 * fruits, slices, spot, power-up and player for the chosen mode and level, and loadImages scales
 * every sprite sheet to the screen. startLevel then starts a java.util.Timer that runs a TickTask
 * every tickPeriod milliseconds. tick advances fruits, the power-up and slices only while
 * inputEnabled is true, so clearing that flag freezes play for pause, ad waits, level-up and
 * game-over. paint layers background, stains, fruit, power-up, slices, player, lives, ads,
 * counters and overlays in that order, while the key and touch handlers move the player, cycle a
 * three-entry selection, toggle pause and leave for the menu. Score, counters and most flags are
 * static, so they are shared by every instance and keep their values across rounds unless
 * resetGame or startLevel writes them.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.MenuCanvas;
import main.Midlet;

public final class GameCanvas extends Canvas {
    public Midlet midlet;
    /**
     * Screen state shown first; paint draws the full-screen help image while gameState holds this
     * value, and a key or pointer release switches to STATE_PLAY.
     */
    private static int STATE_HELP = 1;
    public static int STATE_PLAY = 2;
    /**
     * Static and set to STATE_HELP only here; nothing in this class sets it back, so after the
     * first release the help screen is not shown again by this class.
     */
    public static int gameState = STATE_HELP;
    /**
     * Holds at most one running timer; startTimer creates it only when null and stopTimer cancels
     * it and sets it back to null so it can be started again.
     */
    private Timer timer = null;
    /**
     * While true, paint draws only the background; loadImages clears it and releaseImages sets it
     * again.
     */
    private boolean loading = true;
    private static Image scoreFrame;
    private static Image timeFrame;
    private static Image helpImage;
    public static int score = 0;
    private static int lastScore = 0;
    private static int highScore = 0;
    /**
     * Repeat period in milliseconds passed to Timer.schedule, so a 45 ms period gives roughly 22
     * ticks per second.
     */
    public static int tickPeriod = 45;
    private Sprite pauseButton;
    /**
     * Single gate for play: tick updates objects and pointerDragged moves the player only while it
     * is true.
     */
    public static boolean inputEnabled = false;
    private static boolean paused = false;
    private static boolean gameOver = false;
    private static boolean levelUp = false;
    /**
     * Set by waitForTap when an ad strip is tapped; the next tap inside the play area clears it
     * and turns input back on.
     */
    private static boolean waitingForTap = false;
    public Player player;
    private Fruit[] fruits;
    private Image background;
    private Slice[] slices;
    private PowerUp powerUp;
    /**
     * One entry per life icon in the HUD; paint shows frame 0 for a true entry and frame 1 for a
     * false one, always for exactly three icons.
     */
    public boolean[] lifeFlags = { true, true, true };
    public int lives = 2;
    private Image lifeImage;
    private Sprite lifeSprite;
    private Image loseImage;
    private Image levelUpImage;
    private Image spotImage;
    public Sprite spotSprite;
    private Image fruitImage;
    private Image fruitCuttingImage;
    public Sprite fruitSprite;
    public Sprite fruitCuttingSprite;
    public Spot spot;
    private int indexNone = 0;
    private int indexPlay = 1;
    private int indexLast = 2;
    private int indexPrev = 1;
    private int indexNext = 2;
    /**
     * Three selection slots: index 0 is the top ad strip, indexPlay is the play entry, and
     * indexLast is the bottom ad strip, matching the highlights in paint and the actions in
     * activateButton.
     */
    private boolean[] buttonSelected = new boolean[indexLast + 1];
    /**
     * Number of fruits; resetGame rerolls it per mode and sizes the fruits array from it, so every
     * loop over fruits uses this bound.
     */
    public static int enemyCount = 3;
    public static int sliceCount = 2;
    /**
     * Sheet grid sizes: each image is scaled to a whole multiple of its cell size and divided back
     * by the same counts when its Sprite is built, so frame sizes always divide the image exactly.
     */
    private int fruitCols = 3;
    private int fruitRows = 5;
    private int cutCols = 3;
    private int cutRows = 5;
    private int spotCols = 3;
    private int spotRows = 1;
    private int lifeCols = 2;
    private int lifeRows = 1;
    /**
     * Countdown shown as time; resetGame sets it from mode and level, and each power-up pickup in
     * paint adds 10.
     */
    public static int timeLeft = 100;
    public static int timeLimit = 300;

    /**
     * Builds the power-up and player before resetGame, because resetGame calls powerUp.reset() and
     * player.reset() and would fail on null fields otherwise.
     */
    public GameCanvas(Midlet parent) {
        setFullScreenMode(true);
        this.midlet = parent;
        powerUp = new PowerUp(this);
        player = new Player(this);
        resetGame();
    }

    /**
     * Rebuilds a round for GameConfig.currentMode and currentLevel. The fruit and slice arrays
     * are sized from the freshly rolled enemyCount and sliceCount, so loadImages must run again
     * before the new objects are painted.
     */
    private void resetGame() {
        // All three lives start alive again on each new round.
        for (int i = 0; i < lifeFlags.length; i++) {
            lifeFlags[i] = true;
        }

        // Slice.maxY is set only for difficulty 1 and 2. Difficulty 0 keeps whatever value
        // was last set. A difficulty outside 0 to 2 keeps the previous enemyCount, sliceCount and
        // Fruit.jumpSpeed.
        if (GameConfig.currentMode == 0) {
            // Example: in mode 0 on a 360 px tall screen, the middle branch below sets
            // Fruit.jumpSpeed to 5, with 4 to 6 fruits and 2 to 4 slices.
            enemyCount = ScreenUtil.randomInRange(4, 6);
            sliceCount = ScreenUtil.randomInRange(2, 4);

            if (ScreenUtil.height < 320) {
                Fruit.jumpSpeed = 3;
            } else if (ScreenUtil.height >= 320 && ScreenUtil.height <= 400) {
                Fruit.jumpSpeed = 5;
            } else {
                Fruit.jumpSpeed = 7;
            }
        } else if (GameConfig.currentMode == 1) {
            enemyCount = ScreenUtil.randomInRange(4, 5);
            sliceCount = ScreenUtil.randomInRange(3, 5);
            // Mode 1 lets slices travel to 5/3 of the screen height, so on a 320 px screen
            // Slice.maxY becomes 533 after integer division.
            Slice.maxY = 5 * ScreenUtil.height / 3;

            if (ScreenUtil.height < 320) {
                Fruit.jumpSpeed = 4;
            } else if (ScreenUtil.height >= 320 && ScreenUtil.height <= 400) {
                Fruit.jumpSpeed = 6;
            } else {
                Fruit.jumpSpeed = 8;
            }
        } else if (GameConfig.currentMode == 2) {
            enemyCount = ScreenUtil.randomInRange(4, 6);
            sliceCount = ScreenUtil.randomInRange(4, 6);
            // Mode 2 uses 4/3 of the height, for example 426 on a 320 px screen.
            Slice.maxY = 4 * ScreenUtil.height / 3;

            if (ScreenUtil.height < 320) {
                Fruit.jumpSpeed = 5;
            } else if (ScreenUtil.height >= 320 && ScreenUtil.height <= 400) {
                Fruit.jumpSpeed = 7;
            } else {
                // Taller screens get a faster jump so fruit still reaches a similar share of the
                // screen; mode 2 ranges from 5 to 10.
                Fruit.jumpSpeed = 10;
            }
        }

        // Reset limits based on difficulty and stage
        timeLimit = 100 + (50 * GameConfig.currentMode) + (100 * GameConfig.currentLevel);
        // Both counters start equal. Example: mode 1 on level 2 gives 100 + 50 + 200 = 350; mode 0
        // on level 0 gives 100.
        timeLeft = 100 + (50 * GameConfig.currentMode) + (100 * GameConfig.currentLevel);
        lives = 2;

        inputEnabled = true;
        gameOver = false;
        paused = false;
        levelUp = false;
        score = 0;
        lastScore = 0;
        // Fresh arrays are allocated every round, so objects from a previous round are dropped and
        // their images must be loaded again through loadImages.
        fruits = new Fruit[enemyCount];
        slices = new Slice[sliceCount];

        // Every fruit and slice is constructed before any reset() runs, and spot is created in
        // between. This order lets a reset that looks at the canvas find the arrays and spot
        // already filled.
        for (int i = 0; i < enemyCount; i++) {
            fruits[i] = new Fruit(this);
        }

        spot = new Spot(this);

        for (int i = 0; i < sliceCount; i++) {
            slices[i] = new Slice(this);
        }

        for (int i = 0; i < enemyCount; i++) {
            fruits[i].reset();
        }

        for (int i = 0; i < sliceCount; i++) {
            slices[i].reset();
        }

        // Power-up and player are reused across rounds, so they are only reset, not rebuilt.
        powerUp.reset();
        player.reset();

        ScreenUtil.width = getWidth();
        // Screen size is refreshed only after the objects above were initialised, so their reset()
        // sees the previous size.
        ScreenUtil.height = getHeight();
    }

    /**
     * Scales every asset to the current ScreenUtil size and builds the frame sprites. The outer
     * catch swallows any failure, which leaves later images unset and loading still true, and
     * paint then shows only the background.
     */
    public final void loadImages() {
        try {
            Image rawPauseButton = Image.createImage("/pause.png");
            // Scaled to twice AdHeight by AdHeight, so the two frames are squares of AdHeight:
            // frame 0 while playing and frame 1 while paused.
            rawPauseButton = ScreenUtil.scaleImage(rawPauseButton, Midlet.AdHeight << 1, Midlet.AdHeight);
            pauseButton = new Sprite(rawPauseButton, rawPauseButton.getWidth() / 2, rawPauseButton.getHeight());

            Image rawScoreFrame = Image.createImage("/frame.png");
            // Width of "A" sizes the frame to about eight characters; the height also uses that
            // width, giving two character widths.
            int scoreWidth = 8 * midlet.font.stringWidth("A"); // scale to string width
            int scoreHeight = 2 * midlet.font.stringWidth("A"); // scale to string height
            rawScoreFrame = ScreenUtil.scaleImage(rawScoreFrame, scoreWidth, scoreHeight);

            scoreFrame = rawScoreFrame; // ready

            Image rawTimeFrame = Image.createImage("/frame.png");
            // The time frame is eleven characters wide but keeps the same height as the score
            // frame, which paint relies on when placing the time text.
            scoreWidth = 11 * midlet.font.stringWidth("A"); // scale to string width
            scoreHeight = 2 * midlet.font.stringWidth("A"); // scale to string height
            rawTimeFrame = ScreenUtil.scaleImage(rawTimeFrame, scoreWidth, scoreHeight);

            timeFrame = rawTimeFrame; // ready

            Image rawHelp = Image.createImage("/help.png");
            // Stretched to the full screen and drawn centred, so it covers the whole play area.
            rawHelp = ScreenUtil.scaleImage(rawHelp, ScreenUtil.width, ScreenUtil.height);

            helpImage = rawHelp; // ready

            Image rawLifePoints = Image.createImage("/life.png");
            // Example: on a 240 by 320 screen each life cell is 30 by 30, so the sheet becomes 60
            // by 30 and lifeSprite gets two 30 px frames.
            rawLifePoints = ScreenUtil.scaleImage(rawLifePoints, lifeCols * (int) (ScreenUtil.width * 0.125),
                    lifeRows * (int) (ScreenUtil.height * 0.09375));
            lifeImage = rawLifePoints; // ready

            Image rawLose = Image.createImage("/lose.png");
            // Both dialog images span the full width and about a third of the height.
            rawLose = ScreenUtil.scaleImage(rawLose, ScreenUtil.width, (int) (ScreenUtil.height * 0.334375));
            loseImage = rawLose;

            Image rawLevelUp = Image.createImage("/levelup.png");
            rawLevelUp = ScreenUtil.scaleImage(rawLevelUp, ScreenUtil.width, (int) (ScreenUtil.height * 0.334375));
            levelUpImage = rawLevelUp;

            // Level index 1 uses the second asset set; every other level uses the first.
            if (GameConfig.currentLevel == 1) {
                // Stage 2 assets
                Image rawBg = Image.createImage("/bg2.png");
                rawBg = ScreenUtil.scaleImage(rawBg, ScreenUtil.width, ScreenUtil.height);
                background = rawBg;

                Image rawSpot = Image.createImage("/spot22.png");
                rawSpot = ScreenUtil.scaleImage(rawSpot, spotCols * (int) (ScreenUtil.width * 0.2916666666666667),
                        spotRows * (int) (ScreenUtil.height * 0.21875));
                spotImage = rawSpot;

                // In landscape the fruit cells are sized from the height alone, in portrait from
                // the width alone, so in this level every cell stays square and fits the shorter
                // side.
                if (ScreenUtil.height < ScreenUtil.width) {
                    Image rawFruit = Image.createImage("/fruit2.png");
                    rawFruit = ScreenUtil.scaleImage(rawFruit, fruitCols * (int) (ScreenUtil.height * 0.2083333333333333),
                            fruitRows * (int) (ScreenUtil.height * 0.2083333333333333));
                    fruitImage = rawFruit;

                    Image rawFruitCutting = Image.createImage("/fruitcutting2.png");
                    rawFruitCutting = ScreenUtil.scaleImage(rawFruitCutting,
                            cutCols * (int) (ScreenUtil.height * 0.2083333333333333),
                            cutRows * (int) (ScreenUtil.height * 0.2083333333333333));
                    fruitCuttingImage = rawFruitCutting;
                } else {
                    Image rawFruit = Image.createImage("/fruit2.png");
                    rawFruit = ScreenUtil.scaleImage(rawFruit, fruitCols * (int) (ScreenUtil.width * 0.2083333333333333),
                            fruitRows * (int) (ScreenUtil.width * 0.2083333333333333));
                    fruitImage = rawFruit;

                    Image rawFruitCutting = Image.createImage("/fruitcutting2.png");
                    rawFruitCutting = ScreenUtil.scaleImage(rawFruitCutting,
                            cutCols * (int) (ScreenUtil.width * 0.2083333333333333),
                            cutRows * (int) (ScreenUtil.width * 0.2083333333333333));
                    fruitCuttingImage = rawFruitCutting;
                }
            } else {
                Image rawBg = Image.createImage("/bg.png");
                rawBg = ScreenUtil.scaleImage(rawBg, ScreenUtil.width, ScreenUtil.height);
                background = rawBg;

                Image rawSpot = Image.createImage("/spot2.png");
                rawSpot = ScreenUtil.scaleImage(rawSpot, spotCols * (int) (ScreenUtil.width * 0.2916666666666667),
                        spotRows * (int) (ScreenUtil.height * 0.21875));
                spotImage = rawSpot;

                if (ScreenUtil.height < ScreenUtil.width) {
                    Image rawFruit = Image.createImage("/fruit.png");
                    // In this branch cells take their width from one side and their height from
                    // the other, so fruit cells need not be square.
                    rawFruit = ScreenUtil.scaleImage(rawFruit, fruitCols * (int) (ScreenUtil.height * 0.2083333333333333),
                            fruitRows * (int) (ScreenUtil.width * 0.15625));
                    fruitImage = rawFruit;

                    Image rawFruitCutting = Image.createImage("/fruitcutting.png");
                    rawFruitCutting = ScreenUtil.scaleImage(rawFruitCutting,
                            cutCols * (int) (ScreenUtil.height * 0.2083333333333333),
                            cutRows * (int) (ScreenUtil.width * 0.15625));
                    fruitCuttingImage = rawFruitCutting;
                } else {
                    Image rawFruit = Image.createImage("/fruit.png");
                    rawFruit = ScreenUtil.scaleImage(rawFruit, fruitCols * (int) (ScreenUtil.width * 0.2083333333333333),
                            fruitRows * (int) (ScreenUtil.height * 0.15625));
                    fruitImage = rawFruit;

                    Image rawFruitCutting = Image.createImage("/fruitcutting.png");
                    rawFruitCutting = ScreenUtil.scaleImage(rawFruitCutting,
                            cutCols * (int) (ScreenUtil.width * 0.2083333333333333),
                            cutRows * (int) (ScreenUtil.height * 0.15625));
                    fruitCuttingImage = rawFruitCutting;
                }
            }

            // Sprite requires the image size to be a whole multiple of the frame size; the
            // whole-multiple scaling above keeps these divisions exact.
            lifeSprite = new Sprite(lifeImage, lifeImage.getWidth() / lifeCols, lifeImage.getHeight() / lifeRows);
            spotSprite = new Sprite(spotImage, spotImage.getWidth() / spotCols, spotImage.getHeight() / spotRows);
            fruitSprite = new Sprite(fruitImage, fruitImage.getWidth() / fruitCols, fruitImage.getHeight() / fruitRows);
            fruitCuttingSprite = new Sprite(fruitCuttingImage, fruitCuttingImage.getWidth() / cutCols,
                    fruitCuttingImage.getHeight() / cutRows);

            // Cleared once the canvas's own sprites exist, before the player, spot, power-up,
            // fruit and slice images below are loaded.
            loading = false; // loading complete

            // player image
            try {
                // Each of the following groups has its own IOException catch, so one missing
                // resource does not stop the fruit and slice images from loading.
                player.image = ScreenUtil.scaleImage(Image.createImage("/player.png"),
                        (int) (ScreenUtil.width * 0.08333333333333331),
                        (int) (ScreenUtil.height * 0.08333333333333331));
                player.sprite = new Sprite(player.image);
            } catch (IOException e) {
            }

            // spot image
            // The spot image is loaded into the Spot object, separate from spotImage and
            // spotSprite above. Stage 1 loads the spote.png version first and then replaces it
            // with spote2.png.
            try {
                if (ScreenUtil.height < ScreenUtil.width) {
                    spot.image = ScreenUtil.scaleImage(Image.createImage("/spote.png"),
                            spot.cols * (int) (ScreenUtil.height * 0.2916666666666667),
                            spot.rows * (int) (ScreenUtil.width * 0.21875));
                } else {
                    spot.image = ScreenUtil.scaleImage(Image.createImage("/spote.png"),
                            spot.cols * (int) (ScreenUtil.width * 0.2916666666666667),
                            spot.rows * (int) (ScreenUtil.height * 0.21875));
                }
                if (GameConfig.currentLevel == 1) {
                    if (ScreenUtil.height < ScreenUtil.width) {
                        spot.image = ScreenUtil.scaleImage(Image.createImage("/spote2.png"),
                                spot.cols * (int) (ScreenUtil.height * 0.2916666666666667),
                                spot.rows * (int) (ScreenUtil.width * 0.21875));
                    } else {
                        spot.image = ScreenUtil.scaleImage(Image.createImage("/spote2.png"),
                                spot.cols * (int) (ScreenUtil.width * 0.2916666666666667),
                                spot.rows * (int) (ScreenUtil.height * 0.21875));
                    }
                }
                // Frame size comes from spot.cols and spot.rows, the same counts used to scale
                // spot.image.
                spot.sprite = new Sprite(spot.image, spot.image.getWidth() / spot.cols,
                        spot.image.getHeight() / spot.rows);
            } catch (IOException e) {
            }

            // power up image
            PowerUp powerUp = this.powerUp;
            try {
                if (GameConfig.currentLevel == 1) {
                    if (ScreenUtil.height < ScreenUtil.width) {
                        powerUp.image = ScreenUtil.scaleImage(Image.createImage("/power2.png"),
                                powerUp.frameCols * (int) (ScreenUtil.height * 0.20833333333333337),
                                powerUp.frameRows * (int) (ScreenUtil.width * 0.15625));
                    } else {
                        powerUp.image = ScreenUtil.scaleImage(Image.createImage("/power2.png"),
                                powerUp.frameCols * (int) (ScreenUtil.width * 0.20833333333333337),
                                powerUp.frameRows * (int) (ScreenUtil.height * 0.15625));
                    }
                } else if (ScreenUtil.height < ScreenUtil.width) {
                    powerUp.image = ScreenUtil.scaleImage(Image.createImage("/power.png"),
                            powerUp.frameCols * (int) (ScreenUtil.height * 0.20833333333333337),
                            powerUp.frameRows * (int) (ScreenUtil.width * 0.15625));
                } else {
                    powerUp.image = ScreenUtil.scaleImage(Image.createImage("/power.png"),
                            powerUp.frameCols * (int) (ScreenUtil.width * 0.20833333333333337),
                            powerUp.frameRows * (int) (ScreenUtil.height * 0.15625));
                }
                // The power-up sprite is cut into frameCols by frameRows cells and then restricted
                // to powerUp.frames, so nextFrame walks only that sequence.
                powerUp.sprite = new Sprite(powerUp.image, powerUp.image.getWidth() / powerUp.frameCols,
                        powerUp.image.getHeight() / powerUp.frameRows);
                powerUp.sprite.setFrameSequence(powerUp.frames);
            } catch (IOException e) {
            }

            // Fruits and slices load their own images after the canvas sprites they may read, such
            // as fruitSprite and fruitCuttingSprite, already exist.
            for (int i = 0; i < enemyCount; i++) {
                fruits[i].loadImages();
            }

            for (int i = 0; i < sliceCount; i++) {
                slices[i].loadImages();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Frees images in an order that keeps paint from using them: the timer stops first so no tick
     * repaints, then loading blocks everything but the background.
     */
    public final void releaseImages() {
        stopTimer();
        loading = true; // to prevent partial rendering
        pauseButton = null;
        scoreFrame = null;
        helpImage = null;
        lifeImage = null;
        player.image = null;
        fruitImage = null;
        fruitCuttingImage = null;
        powerUp.image = null;

        // Only slices release their own images here; the loop uses sliceCount, which matches the
        // array built by the last resetGame.
        for (int i = 0; i < sliceCount; i++) {
            slices[i].releaseImage();
        }

        loseImage = null;
        spotImage = null;
    }

    /**
     * Prepares a round that resetGame and loadImages have already built, then starts the tick
     * timer.
     */
    public final void startLevel() {
        // only the play entry is selected initially
        for (int i = 0; i < buttonSelected.length; i++) {
            // Exactly one slot ends up true, the play entry, so shiftSelection always has one
            // selection to move.
            if (i == indexPlay) {
                buttonSelected[i] = true;
            } else {
                buttonSelected[i] = false;
            }
        }
        // Screen size is read again here, so code that runs after this sees the canvas's current
        // full-screen size.
        ScreenUtil.height = getHeight();
        ScreenUtil.width = getWidth();
        inputEnabled = true;
        score = 0;
        lastScore = 0;

        startTimer();
    }

    /**
     * Passes the stored size and the new size to ScreenUtil.comparePositions; ScreenUtil.width and
     * height are not updated here.
     */
    protected final void sizeChanged(int w, int h) {
        ScreenUtil.comparePositions(ScreenUtil.width, ScreenUtil.height, w, h);
    }

    /**
     * Moves the single true slot one step in the given direction and wraps at either end. Example:
     * from index 0 with indexPrev the selection wraps to indexLast.
     */
    private void shiftSelection(int direction) {
        if (direction == indexPrev) {
            for (int i = 0; i <= indexLast; i++) {
                if (buttonSelected[i]) {
                    buttonSelected[i] = false;

                    if (i != 0) {
                        buttonSelected[i - 1] = true;
                    } else {
                        buttonSelected[indexLast] = true;
                        // Ends the loop once the wrap is done; otherwise the loop would reach
                        // indexLast, find it true and move the selection back to index 1.
                        i = indexLast + 1;
                    }
                } else {
                    buttonSelected[i] = false;
                }
            }
        }

        if (direction == indexNext) {
            // Walking downward means the newly set slot i + 1 was already passed, so a normal step
            // is not moved twice.
            for (int i = indexLast; i >= 0; i--) {
                if (buttonSelected[i]) {
                    buttonSelected[i] = false;

                    if (i != indexLast) {
                        buttonSelected[i + 1] = true;
                    } else {
                        buttonSelected[0] = true;
                        // Ends the loop after wrapping to 0; otherwise the loop would reach index
                        // 0 and move the selection on to index 1.
                        i = -1;
                    }
                } else {
                    buttonSelected[i] = false;
                }
            }
        }
    }

    public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // First run after a 100 ms delay, then repeated every tickPeriod milliseconds on the
            // timer's own thread.
            timer.schedule(new TickTask(this), 100, tickPeriod);
        }
    }

    public final void stopTimer() {
        if (timer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
            // startTimer builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    protected final void paint(Graphics g) {
        // The background is drawn on every paint, even while loading, so the screen is never left
        // blank.
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

        if (!loading) {
            if ((ScreenUtil.ready) == true) {
                if (gameState == STATE_HELP) {
                    g.drawImage(helpImage, ScreenUtil.width / 2, ScreenUtil.height / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                } else if (gameState == STATE_PLAY) {
                    // draw spots
                    // A fruit's spot is drawn only while that fruit is in its hit state. All hit
                    // fruits share the one spot sprite, and its frame is capped at 2.
                    for (int i = 0; i < enemyCount; i++) {
                        // Spots are drawn at the position recorded in the fruit's hitX and hitY.
                        if (fruits[i].state == Fruit.STATE_HIT) { // only shown when hit
                            int x = fruits[i].hitX;
                            int y = fruits[i].hitY;

                            if (spot.frame >= 2) {
                                // The clamp is written back into spot.frame, so the stored value
                                // also never exceeds 2 after a paint.
                                spot.frame = 2;
                            }

                            spot.sprite.setFrame(spot.frame);
                            spot.sprite.setPosition(x, y);
                            spot.sprite.paint(g);
                        }
                    }

                    // draw fruit
                    // Fruits paint after the spots so that a fruit sits on top of its stain.
                    for (int i = 0; i < enemyCount; i++) {
                        fruits[i].draw(g); // rendered here to be above Spot
                    }

                    // draw power up
                    powerUp.sprite.setPosition(powerUp.posX, powerUp.posY);
                    powerUp.sprite.paint(g);

                    // Collision is pixel-level, since the second argument is true, against the
                    // player's sprite reached through the power-up's owner canvas.
                    if (powerUp.sprite.collidesWith(powerUp.owner.player.sprite, true) == true) {
                        // Reset happens before the bonus so the same pickup cannot be counted
                        // again on the next paint.
                        powerUp.reset();
                        timeLeft += 10; // add time bonus on collection
                        g.setColor(100, 255, 255); // flash of color on collection
                        powerUp.owner.midlet.sound.play(5);
                        // Fills the whole screen with the flash colour after the power-up, fruits
                        // and spots have been drawn, so only items drawn later in this frame stay
                        // visible.
                        g.fillRect(0, 0, ScreenUtil.width, ScreenUtil.height); // to show flash of color
                    }

                    // draw slice
                    for (int i = 0; i < sliceCount; i++) {
                        slices[i].draw(g);
                    }

                    // draw player
                    player.sprite.setPosition(player.x, player.y);
                    player.sprite.paint(g);

                    // draw life
                    int cursor = 5; // actual position on screen
                    // Life icons start just below the in-house ad, 5 px from the left edge.
                    int top = midlet.inHouseAd.getHeight() + 2;

                    for (int i = 0; i < 3; i++) {
                        lifeSprite.setPosition(cursor, top);
                        if (lifeFlags[i] == true) {
                            lifeSprite.setFrame(0); // show life
                            lifeSprite.paint(g);
                        } else {
                            lifeSprite.setFrame(1); // show dead life
                            lifeSprite.paint(g);
                        }

                        // next
                        cursor += lifeSprite.getWidth();
                    }

                    midlet.ShowAd(g, 0); // top ad
                    midlet.ShowAd(g, 2); // banner ad

                    // draw button selector
                    // highlight appropriate ad
                    if (buttonSelected[0] == true) {
                        g.drawImage(midlet.adSelected, ScreenUtil.width / 2, Midlet.AdHeight,
                                Graphics.HCENTER | Graphics.TOP);
                    } else if (buttonSelected[indexLast] == true) {
                        g.drawImage(midlet.adSelected, ScreenUtil.width / 2, ScreenUtil.height - Midlet.AdHeight,
                                Graphics.HCENTER | Graphics.BOTTOM);
                    }

                    // draw scores against in-house ad
                    // score display
                    g.drawImage(scoreFrame, ScreenUtil.width, Midlet.AdHeight + midlet.adSelected.getHeight(),
                            Graphics.RIGHT | Graphics.TOP);
                    g.setColor(255, 255, 255);
                    g.setFont(midlet.fontBoldM);

                    // Shows the score against timeLimit. Example: score 12 with limit 350 gives "
                    // 12/350".
                    String scoreString = "  " + score + "/" + timeLimit;
                    // Text is placed from the right edge by string length times the width of "A".
                    // Example: 8 characters at 8 px each start 64 px from the right, and anchor 0
                    // acts as TOP and LEFT.
                    g.drawString(scoreString, ScreenUtil.width - scoreString.length() * midlet.font.stringWidth("A"),
                            Midlet.AdHeight + midlet.adSelected.getHeight() + scoreFrame.getHeight() / 16,
                            0);

                    g.drawImage(timeFrame, ScreenUtil.width / 2,
                            ScreenUtil.height - (Midlet.AdHeight + midlet.adSelected.getHeight() + scoreFrame.getHeight() / 2),
                            Graphics.HCENTER | Graphics.VCENTER);
                    // counter display
                    g.setColor(255, 255, 255);
                    // Text top is one full score frame height above the point where the time frame
                    // is centred half a frame height up; both frames are two "A" widths tall, so
                    // the text starts at the frame's top edge.
                    g.drawString("time: " + timeLeft, ScreenUtil.width / 2,
                            ScreenUtil.height - (Midlet.AdHeight + midlet.adSelected.getHeight() + scoreFrame.getHeight()),
                            Graphics.HCENTER | Graphics.TOP);

                    g.drawImage(midlet.backButton, ScreenUtil.width, ScreenUtil.height,
                            Graphics.BOTTOM | Graphics.RIGHT);

                    if (paused == true) {
                        g.setFont(midlet.fontBoldL);
                        g.setColor(0, 0, 0);
                        // "GAME" is anchored by its bottom and "PAUSED" by its top at the same
                        // centre point, so they form two lines meeting at mid-screen.
                        g.drawString("GAME", getWidth() / 2, getHeight() / 2,
                                Graphics.BOTTOM | Graphics.HCENTER);
                        g.drawString("PAUSED", getWidth() / 2, getHeight() / 2,
                                Graphics.HCENTER | Graphics.TOP);
                    }

                    // levelUp dialog
                    if (levelUp == true) {
                        g.drawImage(levelUpImage, ScreenUtil.width / 2, ScreenUtil.height / 2,
                                Graphics.HCENTER | Graphics.VCENTER);
                    }

                    // gameOver dialog
                    if (gameOver == true) {
                        g.drawImage(loseImage, ScreenUtil.width / 2, ScreenUtil.height / 2,
                                Graphics.HCENTER | Graphics.VCENTER);
                        g.setFont(midlet.fontBoldL);
                        g.setColor(0, 0, 255);
                        // Score lines go just below the lose image, using lastScore, which is ten
                        // times the rounds' point count.
                        g.drawString("YOUR SCORE", getWidth() / 2,
                                ScreenUtil.height / 2 + loseImage.getHeight() / 2,
                                Graphics.HCENTER | Graphics.TOP);
                        g.drawString("" + lastScore, getWidth() / 2,
                                ScreenUtil.height / 2 + loseImage.getHeight() / 2 + midlet.fontBoldL.getHeight(),
                                Graphics.HCENTER | Graphics.TOP);
                    }

                    // pause button
                    // The pause button is drawn last so it stays on top of the pause, level-up and
                    // game-over overlays.
                    if (paused == false) {
                        // Frame 0 shows the pause icon while running and frame 1 the paused icon.
                        pauseButton.setFrame(0);
                        pauseButton.setPosition(0, ScreenUtil.height - pauseButton.getHeight());
                        pauseButton.paint(g);
                    } else {
                        pauseButton.setFrame(1);
                        pauseButton.setPosition(0, ScreenUtil.height - pauseButton.getHeight());
                        pauseButton.paint(g);
                    }
                }
            } else {
                // Shown while ScreenUtil is not ready: the screen is filled black and the flip
                // image is centred.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, getWidth(), getHeight());
                // Drawn only once loading is done but ScreenUtil.ready is false; paint then skips
                // all game drawing.
                g.drawImage(ScreenUtil.flipImage, ScreenUtil.width / 2, ScreenUtil.height / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        // Keys are ignored until ScreenUtil is ready.
        if ((ScreenUtil.ready) == true) {
            switch (keyCode) {
                case Canvas.KEY_NUM5:
                    activateButton();
                    break;
                // Key code -1 moves the selection to the previous slot and -2 to the next one; the
                // codes are device key values, not Canvas constants.
                case -1:
                    shiftSelection(indexPrev);
                    break;
                case -2:
                    shiftSelection(indexNext);
                    break;
                case -4:
                    break;
                case -3:
                    break;
                case -5:
                    activateButton();
                    break;
                // Key code -6 toggles pause, while -7 stops the music and returns to the menu's
                // level list without calling resetGame.
                case -6: {
                    togglePause();
                    break;
                }
                case -7: {
                    midlet.sound.stop(1);
                    midlet.Display_Canvas_MemoryCleaner(Midlet.MENU_SCREEN);
                    MenuCanvas.screenState = MenuCanvas.STATE_LEVELS;
                    break;
                }
                default:
                    break;
            }
        }
    }

    protected final void keyReleased(int keyCode) {
        if (ScreenUtil.ready == true) {
            if (gameState == STATE_PLAY) {
                if (inputEnabled == true) {
                } else {
                }
            } else if (gameState == STATE_HELP) {
                // On the help screen any key release starts play and plays sound 1.
                gameState = STATE_PLAY;
                midlet.sound.play(1);
            }
        }
    }

    /**
     * Acts on the current selection: either ad slot calls ClickAd, and the play entry does
     * nothing.
     */
    private void activateButton() {
        if (buttonSelected[0] == true) {
            /* view a link */
            midlet.ClickAd();
        } else if (buttonSelected[indexPlay] == true) {
            if (inputEnabled == true) {
            } else {
            }
        } else if (buttonSelected[indexLast] == true) {
            midlet.ClickAd();
        }
    }

    /**
     * Pausing clears inputEnabled, so tick stops moving objects but still repaints, which keeps
     * the paused overlay on screen.
     */
    public final void togglePause() {
        if (paused == false) {
            paused = true;
            inputEnabled = false;
            midlet.sound.stop(1);
            midlet.showMidBillboard();
        } else {
            paused = false;
            inputEnabled = true;
            midlet.sound.play(1);
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Pointer presses act only in play; on the help screen the release handler takes over.
        if ((ScreenUtil.ready) == true && (gameState == GameCanvas.STATE_PLAY)) {
            // Regions are tested in this order because the back and pause buttons sit inside the
            // bottom ad strip and must win over it.
            if (x > ScreenUtil.width - midlet.backButton.getWidth() && y > ScreenUtil.height - Midlet.AdHeight) {
                /* back button */
                midlet.Display_Canvas_MemoryCleaner(Midlet.MENU_SCREEN);
                MenuCanvas.screenState = MenuCanvas.STATE_MODES;
                resetGame();
                midlet.sound.stop(1);
            } else if (x < pauseButton.getWidth() && y > ScreenUtil.height - Midlet.AdHeight) {
                // Pause toggles only while play runs or is already paused, so it stays blocked
                // during an ad wait, level-up or game-over.
                if (inputEnabled == true || paused == true) {
                    togglePause();
                }
            } else if (y < Midlet.AdHeight) {
                /* top ad */
                waitForTap();
                midlet.ClickAd();
                midlet.sound.stop(1);
            } else if (y > ScreenUtil.height - Midlet.AdHeight && x > pauseButton.getWidth()
                    && x < ScreenUtil.width - midlet.backButton.getWidth()) {
                /* bottom ad */
                waitForTap();
                midlet.ClickAd();
                midlet.sound.stop(1);
            } else {
                // The branches below are reached only with input off, which waitForTap,
                // showGameOver and onLevelCleared all cause, so each dialog waits for a tap
                // between the ad strips.
                if (inputEnabled == true) {
                    /* game */
                    player.x = ScreenUtil.width;
                    player.y = 0;
                } else if (waitingForTap == true && y < ScreenUtil.height
                        - (midlet.inHouseAd.getHeight()) && y > (midlet.inHouseAd.getHeight()) && x < ScreenUtil.width
                        && x > 0) {
                    waitingForTap = false;
                    inputEnabled = true;
                } else if (gameOver == true && x < ScreenUtil.width && x > 0
                        && y < ScreenUtil.height - (midlet.inHouseAd.getHeight())
                        && y > (midlet.inHouseAd.getHeight())) {
                    midlet.sound.stop(1);
                    midlet.Display_Canvas_MemoryCleaner(Midlet.MENU_SCREEN);
                    MenuCanvas.screenState = MenuCanvas.STATE_MODES;
                    // resetGame runs after switching to the menu so the next round starts from
                    // fresh objects and counters.
                    resetGame();
                } else if (levelUp == true && x < ScreenUtil.width && x > 0
                        && y < ScreenUtil.height - (midlet.inHouseAd.getHeight())
                        && y > (midlet.inHouseAd.getHeight())) {
                    midlet.sound.stop(1);

                    // After a cleared level, difficulty 0 returns to the level list and other
                    // difficulties return to the mode list.
                    if (GameConfig.currentMode == 0) {
                        midlet.Display_Canvas_MemoryCleaner(Midlet.MENU_SCREEN);
                        MenuCanvas.screenState = MenuCanvas.STATE_LEVELS;
                    } else if (GameConfig.currentMode != 0) {
                        midlet.Display_Canvas_MemoryCleaner(Midlet.MENU_SCREEN);
                        MenuCanvas.screenState = MenuCanvas.STATE_MODES;
                    }

                    resetGame();
                }
            }
        }
    }

    protected final void pointerReleased(int x, int y) {
        if ((ScreenUtil.ready) == true) {
            if (gameState == GameCanvas.STATE_PLAY) {
                if (inputEnabled == true) {
                    /* game */
                    player.x = ScreenUtil.width;
                    player.y = 0;
                } else {
                }
            } else if (gameState == GameCanvas.STATE_HELP) {
                // Same help-to-play switch as keyReleased, so either input type dismisses the help
                // screen.
                gameState = GameCanvas.STATE_PLAY;
                midlet.sound.play(1);
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (inputEnabled == true) {
            // Centres the player sprite on the touch point; drags are ignored while input is off.
            player.x = x - player.sprite.getWidth() / 2;
            player.y = y - player.sprite.getHeight() / 2;
        }
    }

    protected final void hideNotify() {
        super.hideNotify();
    }

    protected final void showNotify() {
        super.showNotify();
    }

    /**
     * Freezes play, shows the level-up dialog on the next paint and unlocks the next entry for
     * this level and mode.
     */
    public final void onLevelCleared() {
        levelUp = true;
        inputEnabled = false;
        midlet.sound.stop(1);
        GameConfig.unlockNext(GameConfig.currentLevel, GameConfig.currentMode);
    }

    private static void waitForTap() {
        waitingForTap = true;
        inputEnabled = false;
    }

    public final void showGameOver() {
        gameOver = true;
        inputEnabled = false;
        midlet.sound.stop(1);
    }

    /**
     * Each call adds 1 to score whatever points holds, and lastScore is ten times that. Example:
     * the third call gives score 3 and lastScore 30.
     */
    public static void recordScore(int points) {
        score++;
        lastScore = 10 * score;

        // save high score
        if (lastScore > highScore) {
            // Saved as a string under "highScore" each time the current round beats the stored
            // high score.
            highScore = lastScore;
            String s = "" + highScore;
            Storage.setValue("highScore", s);
        }
    }

    /**
     * Runs one game step and then repaints; serviceRepaints blocks until that paint finishes, so
     * the next update starts only after the frame is drawn.
     */
    public final void tick() {
        if (inputEnabled == true) {
            // fruit
            for (int i = 0; i < enemyCount; i++) {
                fruits[i].update();
            }

            // power up
            // Every tick the power-up drifts up 1 px on top of its speedX and speedY. It bounces
            // back once it reaches the top quarter of the screen.
            powerUp.posY--;
            // Speeds apply only while the power-up is above the bottom edge, so one that starts
            // below the screen rises 1 px per tick until it enters.
            if (powerUp.posY < ScreenUtil.height) {
                powerUp.posX += powerUp.speedX;
                powerUp.posY += powerUp.speedY;
            }

            powerUp.timer++;

            if (powerUp.posY <= ScreenUtil.height / 4) { // reverse vertical direction near the top
                powerUp.speedY = -powerUp.speedY;
            }

            // Resets once the power-up leaves past the left edge by its width, passes the right
            // edge, or falls below three screen heights.
            if (powerUp.posX < 0 - powerUp.sprite.getWidth() || powerUp.posX > ScreenUtil.width
                    || powerUp.posY > (ScreenUtil.height * 3)) {
                powerUp.reset();
            }

            powerUp.frameIndex++;

            if (powerUp.frameIndex >= powerUp.frameCols) {
                powerUp.frameIndex = 0; // back to first frame
            }

            // The sprite advances one frame every frameDelay ticks. frameIndex wraps at frameCols
            // but the painted frame is not taken from it.
            if (powerUp.timer == powerUp.frameDelay) {
                powerUp.timer = 0;
                powerUp.sprite.nextFrame(); // progress to new frame
            }

            // slice
            for (int i = 0; i < sliceCount; i++) {
                slices[i].update();
            }

            System.out.println("GAME");
        }

        // Repaint happens even when input is off, so pause and dialog overlays keep showing.
        repaint();
        serviceRepaints();
    }

}
