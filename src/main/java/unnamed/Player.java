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

	public int xPos, yPos;

	public Player(GameCanvas screen) {
		reset();
	}

	public final void reset() {
		xPos = ScreenUtil.screenWidth;
		yPos = -ScreenUtil.screenHeight;
	}

}
