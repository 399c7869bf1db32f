/*
 * Advances the loading bar held in host.progress on each timer run and, once the bar passes the
 * screen width, shows the menu or game canvas chosen by LoadingCanvas.screen and cancels the host
 * timer.
 */
package unnamed;

import java.util.TimerTask;

import main.Midlet;

final class ScreenTransitionTask extends TimerTask {

    private LoadingCanvas host;

    ScreenTransitionTask(LoadingCanvas canvas) {
        host = canvas;
    }

    public void run() {
        // The first run loads the target canvas synchronously and jumps progress to width minus
        // 20; with a width of 240 it then climbs 224, 228 and on to 244, where the switch happens.
        if (host.progress == ScreenUtil.width / 2 || host.progress >= ScreenUtil.width - 20) {
        } else {
            host.progress = ScreenUtil.width / 2;
            if (LoadingCanvas.screen == Midlet.MENU_SCREEN) {
                host.midlet.menuCanvas.load();
            } else if (LoadingCanvas.screen == Midlet.GAME_SCREEN) {
                host.midlet.gameCanvas.loadImages();
            }
            host.progress = ScreenUtil.width - 20;
        }
        if (host.progress >= ScreenUtil.width - 20) {
            host.progress += 4;
        }
        if (host.progress > ScreenUtil.width) {
            if (LoadingCanvas.screen == Midlet.MENU_SCREEN) {
                host.midlet.Display_Canvas_Menu();
            } else if (LoadingCanvas.screen == Midlet.GAME_SCREEN) {
                host.midlet.Display_Canvas_Game();
            }
            host.progress = 10;

            if (host.timer != null) {
                host.timer.cancel();
                host.timer = null;
            }
        }
    }
}
