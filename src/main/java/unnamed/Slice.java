/*
 * A bomb sprite that spawns below the visible screen, rises, turns back near the top and falls,
 * and costs the player a life on contact. reset picks its spawn point and drift, update moves,
 * animates and respawns it, and draw paints it and tests for game over and hits. loadImages must
 * run before update or draw, since both use bombSprite.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Slice {

    private Image bombImage;
    private Sprite bombSprite;
    private GameCanvas game;

    private int x = 0;
    private int y = 0;
    private int dx = 0;
    private int dy = 0;

    private int index = 0;
    private int frameCols = 4;
    private int frameRows = 1;
    private int ticksPerFrame;
    private int tick;

    private int[] frame_sequence = {0, 1, 2, 3};
    /**
     * Computed once when the class initialises, so it holds twice the screen height as it was at
     * that moment; a bomb falling past it is respawned.
     */
    public static int maxY = (2 * ScreenUtil.height);

    public Slice() {
    }

    public Slice(GameCanvas game) {
        this.game = game;
        reset();
    }

    public void reset() {
        ticksPerFrame = 5;
        index = 0;
        tick = 0;

        int[] values = new int[GameCanvas.sliceCount];
        // The spawn band lies below the screen and above maxY, where a falling bomb respawns: with
        // a screen height of 320 and maxY at 640, y is drawn between 320 and 640.

        // Only the first value of each filled array is used.
        x = ScreenUtil.fillUniqueRandom(values, 0, ScreenUtil.width)[0];
        y = ScreenUtil.fillUniqueRandom(values, ScreenUtil.height, maxY)[0];

        dx = ScreenUtil.randomInRange(1, 4);
        dy = -Fruit.jumpSpeed;

        // Right side drifts left, left quarter drifts right, the middle rises straight up.
        if (x > (5 * ScreenUtil.width) / 8) {
            // For a screen width of 240, x above 150 gets a negated dx, x up to 60 keeps its
            // positive dx, and anything between gets dx 0.
            dx = -dx;
            return;
        } else if (x <= ScreenUtil.width / 4) {
            return;
        }
        dx = 0;
    }

    public void loadImages() {
        try {
            if (ScreenUtil.height < ScreenUtil.width) {
                bombImage = ScreenUtil.scaleImage( Image.createImage("/Bomb.png"), frameCols * (int) (ScreenUtil.height * 0.20833333333333337), frameRows * (int) (ScreenUtil.width * 0.15625));
            } else {
                bombImage = ScreenUtil.scaleImage( Image.createImage("/Bomb.png"), frameCols * (int) (ScreenUtil.width * 0.20833333333333337), frameRows * (int) (ScreenUtil.height * 0.15625));
            }
            if (GameConfig.currentLevel == 1) {
                if (ScreenUtil.height < ScreenUtil.width) {
                    bombImage = ScreenUtil.scaleImage( Image.createImage("/bomb2.png"), frameCols * (int) (ScreenUtil.height * 0.20833333333333337), frameRows * (int) (ScreenUtil.width * 0.15625));
                } else {
                    bombImage = ScreenUtil.scaleImage( Image.createImage("/bomb2.png"), frameCols * (int) (ScreenUtil.width * 0.20833333333333337), frameRows * (int) (ScreenUtil.height * 0.15625));
                }
            }
            // The scaled image holds frameCols frames side by side, so each frame is one
            // frameCols-th of the image width.
            bombSprite = new Sprite(bombImage, bombImage.getWidth() / frameCols, bombImage.getHeight() / frameRows);
            bombSprite.setFrameSequence(frame_sequence);
        } catch (IOException e) {
        }
    }

    public void releaseImage() {
        bombImage = null;
    }

    public void draw(Graphics g) {
        bombSprite.setPosition(x, y);

        bombSprite.paint(g);

        if (game.lifeFlags[0] == false || GameCanvas.timeLeft <= 0) {
            game.showGameOver();
        }
        // The pixel-level test counts only while input is enabled; a hit respawns the bomb, marks
        // the life at lives as lost before lives is decremented, and flashes the screen
        // cyan.
        if (bombSprite.collidesWith(game.player.sprite, true) && GameCanvas.inputEnabled) {
            reset();
            game.lifeFlags[game.lives --] = false;
            game.midlet.sound.play(2);
            g.setColor(0, 255, 255);
            g.fillRect(0, 0, ScreenUtil.width, ScreenUtil.height);
        }
    }

    public void update() {
        y += dy;

        // Horizontal drift applies only once the bomb is above the bottom edge, so it rises
        // straight while still off screen.
        if (y < ScreenUtil.height) {
            x += dx;
        }

        tick++;

        // dy starts negative, so reaching the top quarter turns the climb into a fall.
        if (y <= ScreenUtil.height / 4) {
            dy = -dy;
        }

        if (x < 0 - bombSprite.getWidth() || x > ScreenUtil.width || y > maxY) {
            reset();
        }
        index++;

        if (index >= frameCols) {
            index = 0;
        }

        // The sprite advances one frame every five updates.
        if (tick == ticksPerFrame) {
            tick = 0;
            bombSprite.nextFrame();
        }
    }
}
