package main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.AdManager;
import unnamed.ScreenUtil;

public class BannerAdTest {

    @Test
    public void theStandInBannerReplacesTheInHouseImageAndAClickRunsItsAction() throws Exception {
        Midlet midlet = Host.start();
        Host.key(Host.SELECT);
        Host.waitUntil("the banner", () -> AdManager.bannerImage != null);
        Image screen = Image.createImage(ScreenUtil.width, ScreenUtil.height);
        midlet.menuCanvas.paint(screen.getGraphics());
        assertEquals(0x00ffff, Host.pixel(screen, ScreenUtil.width / 2, Midlet.AdHeight / 2));
        assertEquals(0x00ffff, Host.pixel(screen, ScreenUtil.width / 2, ScreenUtil.height - Midlet.AdHeight / 2));

        Host.key(Host.UP);
        Host.key(Host.SELECT);
        assertEquals("http://ads.example/landing", Host.requests.get(0));

        Host.adServer("sms:5550100?body=hello");
        midlet.bannerAd.reloadLoader();
        Host.waitUntil("the text message", () -> {
            Host.key(Host.SELECT);
            return Host.printed().indexOf("SMS to 5550100: hello") >= 0;
        });
    }
}
