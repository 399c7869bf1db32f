/*
 * Stand-in for the outside ad server that AdRequest and ContentLoader talk to (not rebuilt here).
 * The emulator reaches it through the JVM's http.proxyHost / http.proxyPort settings, so the ad
 * host that the code names is never called. It answers the ad POST with ad lines (1 type, 2 image
 * URL, 3 action URL, 5 text, 8 tracking URL, 9 comma-separated tracking URLs), serves a banner PNG
 * drawn at the screen width the request gives (sw), and prints every tracking hit it receives.
 *
 * java adserver.AdServer [port [action URL]]   (default 8099 and an http action)
 */
package adserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AdServer implements HttpHandler {

	private final String action;

	public AdServer(String action) {
		this.action = action;
	}

	public static HttpServer start(int port, String action) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new AdServer(action));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		String action = args.length > 1 ? args[1] : "http://ads.example/landing";
		start(port, action);
		System.out.println("ad server stand-in on 127.0.0.1:" + port + ", action " + action);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		byte[] body;
		if ("POST".equals(exchange.getRequestMethod())) {
			String query = new String(readAll(exchange.getRequestBody()), "UTF-8");
			int width = param(query, "sw", 240);
			int height = Math.max(param(query, "sh", 320) / 10, 1);
			body = ("image\n" + host + "/banner.png?w=" + width + "&h=" + height + "\n" + action
					+ "\n\nStand-in ad\n\n\n" + host + "/track/impression\n" + host + "/track/a," + host
					+ "/track/b\n").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
		} else if (path.startsWith("/banner.png")) {
			String query = exchange.getRequestURI().getQuery();
			body = banner(param(query, "w", 240), param(query, "h", 32));
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			System.out.println("tracking hit: " + path);
			body = new byte[0];
		}
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// A cyan banner with a dark border, so it is told apart from the in-house image at a glance.
	private static byte[] banner(int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0, 60, 90));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.CYAN);
		g.fillRect(2, 2, width - 4, height - 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static int param(String query, String name, int fallback) {
		if (query != null) {
			String[] pairs = query.split("&");
			for (int i = 0; i < pairs.length; i++) {
				if (pairs[i].startsWith(name + "=")) {
					try {
						return Integer.parseInt(pairs[i].substring(name.length() + 1));
					} catch (NumberFormatException e) {
						return fallback;
					}
				}
			}
		}
		return fallback;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
