package main;

import javax.microedition.lcdui.Image;

// Help screen of the menu canvas: a key or a tap returns to the menu.
public final class HelpScreen {
    public Image helpImage;

    public HelpScreen(MenuCanvas canvas) {
    }

    protected final void dismiss() {
        MenuCanvas.screenState = MenuCanvas.STATE_MENU;
    }

    protected final void tap() {
        this.dismiss();
    }
}
