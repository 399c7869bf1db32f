/*
 * Holds the player's image, sprite and position; reset parks the position one screen width to the
 * right and one screen height above the origin.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Player {

	public Image image;
	public Sprite sprite;

	public int x, y;

	public Player(GameCanvas screen) {
		reset();
	}

	public final void reset() {
		x = ScreenUtil.width;
		y = -ScreenUtil.height;
	}

}
