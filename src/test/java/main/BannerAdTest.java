/*
 * Drives the running MIDlet through a banner download, painting, a click and two reloads. It
 * checks the painted pixels, the recorded platform request, the printed output and that a
 * redirected ad request is followed.
 */
package main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import adserver.AdServer;
import unnamed.AdManager;
import unnamed.ScreenUtil;

public class BannerAdTest {

    @Test
    public void theStandInBannerReplacesTheInHouseImageAndAClickRunsItsAction() throws Exception {
        Midlet midlet = Host.start();
        // Select leaves the splash screen for the menu, where the banner download starts.
        Host.key(Host.SELECT);
        Host.waitUntil("the banner", () -> AdManager.bannerImage != null);
        Image screen = Image.createImage(ScreenUtil.width, ScreenUtil.height);
        midlet.menuCanvas.paint(screen.getGraphics());
        // Both ad strips are checked at their centre for the banner colour 0x00ffff.
        assertEquals(0x00ffff, Host.pixel(screen, ScreenUtil.width / 2, Midlet.AdHeight / 2));
        assertEquals(0x00ffff, Host.pixel(screen, ScreenUtil.width / 2, ScreenUtil.height - Midlet.AdHeight / 2));

        // Up moves the highlight from Play to the top ad, and select clicks it, giving the first
        // recorded request.
        Host.key(Host.UP);
        Host.key(Host.SELECT);
        assertEquals("http://ads.example/landing", Host.requests.get(0));

        Host.adServer("sms:5550100?body=hello");
        midlet.bannerAd.reloadLoader();
        // The reload runs in the background, so select is repeated inside the wait until the click
        // prints the message.
        Host.waitUntil("the text message", () -> {
            Host.key(Host.SELECT);
            return Host.printed().indexOf("SMS to 5550100: hello") >= 0;
        });

        // The ad request is redirected, and the ad lines come with no content length.
        AdServer ads = new AdServer("http://ads.example/landing");
        // GET requests reach the ad server. A POST to /moved is answered with length 0, which
        // makes HttpServer send the body chunked. Any other POST gets a 302 to /moved with no body
        // (-1).
        Host.proxy(exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                ads.handle(exchange);
            } else if (exchange.getRequestURI().getPath().equals("/moved")) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write("image\nhttp://ads.example/banner.png?w=100&h=7\n".getBytes());
            } else {
                exchange.getResponseHeaders().set("Location", "http://ads.example/moved");
                exchange.sendResponseHeaders(302, -1);
            }
            exchange.close();
        });
        midlet.bannerAd.reloadLoader();
        Host.waitUntil("the redirected banner", () -> AdManager.bannerImage.getWidth() == 100);
    }
}
