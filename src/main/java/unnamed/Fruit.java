/*
 * One fruit that flies up from below the screen, falls back and can be cut by the player's sprite.
 * In state 1 the whole fruit cycles through three frames of its row. State 2 is set on a
 * pixel-level collision in draw: the cut sprite slides down from the hit point, with a floating
 * "10" and a short splash counter. update moves the fruit, turns it downward in the top quarter of
 * the screen and resets it to state 1 once it leaves the screen; the two methods share the
 * position and frame counters.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Fruit {

	private GameCanvas game;
	private Sprite baseSprite;
	private Sprite cutSprite;
	public int state = 1;
	public static final int STATE_HIT = 2;
	public static int jumpSpeed = 2;
	/**
	 * Each row is one fruit kind and its columns are three animation frames; reset picks the row.
	 */
	private int frameTable[][] = { 
			{ 0, 1, 2 }, 
			{ 3, 4, 5 }, 
			{ 6, 7, 8 }, 
			{ 9, 10, 11 }, 
			{ 12, 13, 14 } };
	private int x = 0;
	private int y = 0;
	private int dx = 0;
	private int dy = 0;
	private int startX = 0;
	private int startY = 0;
	public  int hitX = 0;
	public  int hitY = 0;
	private int row = 0;
	private int frame = 0;
	private int col = 0;
	private int frameCount = 0;
	private Sprite counterSprite;
	private int maxFrames = 3;
	private int tick = 0;
	private int tickLimit = 6;
	private int textX;
	private int textY;
	private Image splashImage;
	private int timerTick = 0;
	private int ticksPerFrame = 0;

	public Fruit() {
	}

	public Fruit(GameCanvas gameCanvas) {
		game = gameCanvas;
	}

	public final void reset() {
		row = ScreenUtil.randomInRange(0, 5);
		frame = 0;
		col = 0;
		ticksPerFrame = 5;
		timerTick = 0;
		// Only the first of the enemyCount unique random values is used as the start column.
		x = ScreenUtil.fillUniqueRandom(new int[GameCanvas.enemyCount], 0,
				ScreenUtil.width)[0];
		// Starts 0 to 100 pixels below the bottom edge, inside the band that update allows before
		// it resets the fruit.
		y = ScreenUtil.randomInRange(ScreenUtil.height,
				ScreenUtil.height + 100);
		dx = ScreenUtil.randomInRange(1, 4);
		dy = -jumpSpeed;
		// fruits on the right drift left, fruits in the middle rise straight up
		if (x > 5 * ScreenUtil.width / 8) {
			dx = -dx;
		}
		else if (x > ScreenUtil.width / 4) {
			dx = 0;
		}
		textY = 0;
		textX = 0;
	}

	public final void loadImages() {
		baseSprite = game.fruitSprite;
		cutSprite = game.fruitCuttingSprite;
		counterSprite = game.spotSprite;
		try {
			splashImage = ScreenUtil
					.scaleImage(Image.createImage("/splits.png"),
							(int) (ScreenUtil.width * 0.625),
							(int) (ScreenUtil.height * 0.03125));
		} catch (Exception e) {
		}
	}

	public final void draw(final Graphics graphics) {
		if (state == 2) {
			cutSprite.setFrame(frameTable[row][col]);
			cutSprite.setPosition(startX, startY);
			if (GameCanvas.inputEnabled) {
				// The cut pieces fall 4 pixels per draw and hold still while input is disabled.
				startY += 4;
			}
			cutSprite.paint(graphics);
			graphics.setColor(0, 0, 255);
			graphics.setFont(game.midlet.fontBoldL);
			graphics.drawString("10", textX, textY, Graphics.TOP
					| Graphics.HCENTER);
			// The splash counter shows frames 0, 1 and 2, each advanced after tickLimit updates,
			// and then stops drawing.
			if (frameCount < 3) {
				counterSprite.setPosition(startX, startY);
				counterSprite.setFrame(frameCount);
				counterSprite.paint(graphics);
			}
		} else {
			frameCount = 0;
			baseSprite.setFrame(frameTable[row][frame]);
			baseSprite.setPosition(x, y);
			baseSprite.paint(graphics);
		}
		// the player's blade hit a whole fruit: score it and switch to the cut state
		if (baseSprite.collidesWith(game.player.sprite, true) && state == 1
				&& GameCanvas.inputEnabled) {
			GameCanvas.recordScore(1);
			// The level is cleared only on the exact hit where score equals timeLimit.
			if (GameCanvas.score == GameCanvas.timeLimit) {
				game.onLevelCleared();
			}
			game.midlet.sound.play(4);

			int centerX = x + (baseSprite.getWidth() / 2);
			int centerY = y + (baseSprite.getHeight() / 2);
			graphics.drawImage(splashImage, centerX, centerY, Graphics.HCENTER
					| Graphics.VCENTER);
			// The hit point becomes the start of the cut sprite and of the score text, and the
			// shared spot animation restarts from zero.
			col = 0;
			startX = x;
			hitX = x;
			startY = y;
			hitY = y;
			textX = x;
			textY = y;
			state = 2;
			game.spot.frame = 0;
			game.spot.tick = 0;
		}
	}

	public final void update() {
		// Example on a 320-high screen: a fruit rising at -2 turns downward once y is 80 or less.
		if (y <= ScreenUtil.height / 4) {
			dy = -dy;
		}
		// Passing the left edge by a full sprite width, passing the right edge, or dropping 100
		// pixels below the bottom respawns the fruit whole.
		if (x < 0 - baseSprite.getWidth() || x > ScreenUtil.width
				|| y > ScreenUtil.height + 100) {
			state = 1;
			reset();
		}
		// advance the splash animation and let the score text float up
		if (state == 2) {
			game.spot.tick++;
			if (game.spot.tick == game.spot.ticksPerFrame) {
				game.spot.frame++;
				game.spot.tick = 0;
			}
			// On a 320-high screen the text rises 3 pixels per update.
			textY -= (int) (ScreenUtil.height * 0.01);
		}
		x += dx;
		y += dy;
		timerTick++;
		// Every ticksPerFrame (5) updates, frame cycles 0, 1, 2 for the whole fruit, while col
		// stops at 2 so the cut animation plays only once.
		if (timerTick == ticksPerFrame) {
			timerTick = 0;
			frame++;
			if (col < 2) {
				col++;
			}
			if (frame >= maxFrames) {
				frame = 0;
			}
		}
		if (state == 2) {
			tick++;
			if (tick == tickLimit) {
				frameCount++;
				tick = 0;
			}
		}
	}

}
