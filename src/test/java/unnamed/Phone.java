package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, once per JVM, and works it as a user
 * would: keys, taps, and what the screen draws.
 */
final class Phone {

    static MIDlet midlet;
    static BalanceBallCanvas canvas;

    /** Starts the game and skips the logo with a tap below the menu items; returns on the main menu. */
    static void toMainMenu() throws Exception {
        start();
        waitFor("the main menu", () -> {
            if (state() == 1) {
                canvas.pointerPressed(120, 250);
            }
            return state() == 2;
        });
    }

    static void start() throws Exception {
        if (midlet != null) {
            return;
        }
        Headless.main(new String[] {"--device", "phone/device.xml", "--appclassloader", "system",
            "--propertiesjad", System.getProperty("jad"), "com.tt.j2me.main.TTAppMIDlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor("the canvas", () -> Display.getDisplay(midlet).getCurrent() instanceof BalanceBallCanvas);
        canvas = (BalanceBallCanvas) Display.getDisplay(midlet).getCurrent();
    }

    static int state() throws Exception {
        return ((Number) get(canvas, "state")).intValue();
    }

    static Object get(Object owner, String name) throws Exception {
        Class<?> type = (owner instanceof Class) ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    static void keys(int... keyCodes) {
        for (int keyCode : keyCodes) {
            canvas.keyPressed(keyCode);
        }
    }

    /** Presses the key that the phone maps to a game action, such as Canvas.DOWN. */
    static void action(int gameAction) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** The strings that the current screen draws. */
    static List<String> screen() {
        final List<String> texts = new ArrayList<String>();
        canvas.paint(new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
                texts.add(text);
            }
            public void drawImage(Image image, int x, int y, int anchor) {
            }
            public void fillRect(int x, int y, int width, int height) {
            }
            public void setColor(int rgb) {
            }
            public void setFont(Font font) {
            }
            public void setClip(int x, int y, int width, int height) {
            }
        });
        return texts;
    }
}
