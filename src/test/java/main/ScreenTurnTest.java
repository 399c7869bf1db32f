/*
 * Turns the menu canvas on its side by swapping the width and height it is given. While turned, it
 * paints a fixed image with black at the edges instead of the menu. Restoring the size clears the
 * turned state and paints the menu again.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.ScreenUtil;

public class ScreenTurnTest {

    @Test
    public void turningBothSidesShowsTheFlipImageAndTurningBackRestores() throws Exception {
        Midlet midlet = Host.start();
        Host.key(Host.SELECT);
        int w = ScreenUtil.width, h = ScreenUtil.height;
        Image screen = Image.createImage(w, h);

        // Height is passed as the width and width as the height, which is what marks the screen as
        // turned.
        midlet.menuCanvas.sizeChanged(h, w);
        assertFalse(ScreenUtil.ready);
        midlet.menuCanvas.paint(screen.getGraphics());
        assertEquals(0x7800c8, Host.pixel(screen, w / 2, h / 2));
        // The black left edge shows the image is drawn narrower than the turned screen.
        assertEquals(0x000000, Host.pixel(screen, 0, h / 2));

        midlet.menuCanvas.sizeChanged(w, h);
        assertTrue(ScreenUtil.ready);
        midlet.menuCanvas.paint(screen.getGraphics());
        // After turning back, the same edge pixel holds menu colour instead of black.
        assertEquals(0x3c78c8, Host.pixel(screen, 0, h / 2));
    }
}
