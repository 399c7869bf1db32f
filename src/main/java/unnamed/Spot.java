package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Spot
{

    public Spot(GameCanvas menucanvas)
    {
        timer = 0;
        frame = 0;
        rows = 1;
        cols = 3;
        type = 0;
        timer += 25;
    }

    public Sprite sprite;
    public int timer;
    public int frame;
    public int rows;
    public int cols;
    public Image image;
    public int type;
}
