/*
 * Holds the motion and animation counters of a rising item. reset picks a random column, places
 * the item three screen heights down and gives it an upward speed of Fruit.jumpSpeed, with a
 * sideways drift chosen by column.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PowerUp {

	public Image image;
	public Sprite sprite;
	public GameCanvas owner;
	public int posX = 0;
	public int posY = 0;
	public int speedX = 0;
	public int speedY = 0;
	public int timer = 0;
	public int frameCols = 4;
	public int frameRows = 1;
	public int frameDelay;
	public int frameIndex;
	public int[] frames = new int[] { 0, 1, 2, 3 };

	public PowerUp() {
	}

	public PowerUp(GameCanvas pOwner) {
		owner = pOwner;
		posY = ScreenUtil.height;
		reset();
	}

	public final void reset() {
		timer = 0;
		frameDelay = 5;
		frameIndex = 0;
		posX = ScreenUtil.fillUniqueRandom(new int[1], 0, ScreenUtil.width)[0];
		posY = 3 * ScreenUtil.height;
		speedX = ScreenUtil.randomInRange(1, 4);
		speedY = -Fruit.jumpSpeed;
		// items on the right drift left, items in the middle rise straight up
		if (posX > 5 * ScreenUtil.width / 8) {
			speedX = -speedX;
		}
		else if (posX > ScreenUtil.width / 4) {
			speedX = 0;
		}
	}
}
