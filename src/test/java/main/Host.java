package main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

/**
 * Starts the real MIDlet in MicroEmulator's headless host, once per test JVM (surefire forks one
 * JVM a test class), and drives it as the emulator does. The host's platform requests and exits are
 * recorded; the stand-in ad server answers the emulator's HTTP through the proxy settings.
 */
public final class Host {
    public static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /** URLs the MIDlet asked the platform to handle, and "exit" for each notifyDestroyed. */
    public static final List requests = new Vector();
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static HttpServer adServer;
    private static Midlet midlet;

    /** Starts on the host's default device, or as the host's arguments (such as a device) say. */
    public static synchronized Midlet start(String... device) throws Exception {
        if (midlet == null) {
            adServer("http://ads.example/landing");
            System.setOut(new PrintStream(new TeeStream(System.out), true));
            List hostArgs = new Vector(java.util.Arrays.asList(device));
            hostArgs.addAll(java.util.Arrays.asList("--appclassloader", "system", "main.Midlet"));
            Headless.main((String[]) hostArgs.toArray(new String[0]));
            final MicroEmulator host = MIDletBridge.getMicroEmulator();
            MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Host.class.getClassLoader(),
                    new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                        if (method.getName().equals("platformRequest")) {
                            requests.add(args[0]);
                            return Boolean.FALSE;
                        }
                        if (method.getName().equals("notifyDestroyed")) {
                            requests.add("exit");
                            return null;
                        }
                        try {
                            return method.invoke(host, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }));
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
            waitUntil("the menu canvas", () -> current() == midlet.menuCanvas);
        }
        return midlet;
    }

    /** Restarts the stand-in ad server on a new port with this action, and points the proxy at it. */
    public static void adServer(String action) throws Exception {
        proxy(new AdServer(action));
    }

    /** Answers the emulator's HTTP with this handler, on a new port that the proxy points at. */
    public static void proxy(HttpHandler handler) throws Exception {
        if (adServer != null) {
            adServer.stop(0);
        }
        adServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        adServer.createContext("/", handler);
        adServer.start();
        int port = adServer.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    public static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
        settle();
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    /** Leaves the splash and walks Play, level 1 and mode 1 into the game canvas, on its help screen. */
    public static unnamed.GameCanvas enterGame() throws Exception {
        start();
        key(SELECT);
        key(SELECT);
        key(SELECT);
        key(SELECT);
        waitUntil("the game canvas", () -> current() == midlet.gameCanvas);
        return midlet.gameCanvas;
    }

    /**
     * Drags the blade onto the item's position (fields named x and y unless given) until done: the
     * item moves, and the host's pixel test misses some frames.
     */
    public static void bladeOnto(Object item, String xName, String yName, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            Assert.assertTrue("the blade never hit " + item, System.currentTimeMillis() < end);
            display().pointerDragged((Integer) field(item, xName) + 6, (Integer) field(item, yName) + 6);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the host's event thread handle what was sent. */
    public static void settle() {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            Assert.assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            settle();
        }
    }

    /** What the program printed since the test JVM started the MIDlet. */
    public static String printed() {
        synchronized (out) {
            return out.toString();
        }
    }

    /** The colour at (x, y) of a screen that a canvas painted into. */
    public static int pixel(Image screen, int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    public static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static final class TeeStream extends java.io.OutputStream {
        private final PrintStream original;

        TeeStream(PrintStream original) {
            this.original = original;
        }

        public void write(int b) {
            original.write(b);
            synchronized (out) {
                out.write(b);
            }
        }
    }
}
