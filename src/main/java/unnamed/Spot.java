/*
 * Holds state for an animated sprite: a frame grid of one row and three columns, the current
 * frame, and a tick counter with 25 ticks per frame. Callers assign sprite and image.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Spot
{

    public Spot(GameCanvas game)
    {
        ticksPerFrame = 0;
        frame = 0;
        rows = 1;
        cols = 3;
        tick = 0;
        ticksPerFrame += 25;
    }

    public Sprite sprite;
    public int ticksPerFrame;
    public int frame;
    public int rows;
    public int cols;
    public Image image;
    public int tick;
}
