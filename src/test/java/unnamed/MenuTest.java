/*
 * Drives the main menu with game actions, soft keys and taps. It checks which state each item
 * opens and that -7 or a tap on the right soft key returns to state 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Each test starts and ends on the main menu. */
public class MenuTest {

    static int selected() throws Exception {
        return (Integer) Phone.get(Phone.canvas, "selectedIndex");
    }

    @Test
    public void upAndDownWrapSelectOpensTheHighlightedItemAndRightSoftKeyAsksToQuit() throws Exception {
        Phone.toMainMenu();
        // UP from the first item wraps to the last one, index 5, and DOWN wraps back to 0.
        Phone.action(Canvas.UP);
        assertEquals(5, selected());
        Phone.action(Canvas.DOWN);
        assertEquals(0, selected());
        Phone.action(Canvas.DOWN);
        // FIRE on index 1, Options, opens state 5.
        Phone.action(Canvas.FIRE);
        assertEquals(5, Phone.state());
        Phone.keys(-7);
        assertEquals(2, Phone.state());

        // On the main menu, -7 asks to quit, and -7 again keeps the MIDlet on the menu.
        Phone.keys(-7);
        assertTrue(Phone.screen().contains("Are you sure"));
        Phone.keys(-7);
        assertEquals(2, Phone.state());
    }

    @Test
    public void helpScrollsAndBackReturns() throws Exception {
        Phone.toMainMenu();
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.keys(-6);
        assertEquals(6, Phone.state());
        assertEquals("Help", Phone.screen().get(0));
        // The help text scrolls on its own, so the offset only has to fall below its starting
        // value.
        final int start = (Integer) Phone.get(Phone.canvas, "scrollOffset");
        Phone.waitFor("the text to scroll", () -> (Integer) Phone.get(Phone.canvas, "scrollOffset") < start);
        Phone.keys(-7);
        assertEquals(2, Phone.state());
    }

    @Test
    public void aboutShowsItsTextAndBackReturns() throws Exception {
        Phone.toMainMenu();
        // Three UPs from index 0 wrap round to index 3, About.
        Phone.action(Canvas.UP);
        Phone.action(Canvas.UP);
        Phone.action(Canvas.UP);
        Phone.keys(-6);
        assertEquals(7, Phone.state());
        assertTrue(Phone.screen().contains("About"));
        Phone.keys(-7);
        assertEquals(2, Phone.state());
    }

    @Test
    public void highScoreTableOpensFromTheMenu() throws Exception {
        Phone.toMainMenu();
        // Two UPs from index 0 land on index 4, High Score.
        Phone.action(Canvas.UP);
        Phone.action(Canvas.UP);
        Phone.keys(-6);
        assertEquals(10, Phone.state());
        assertTrue(Phone.screen().contains("High Score"));
        Phone.keys(-7);
        assertEquals(2, Phone.state());
    }

    @Test
    public void tapsOpenMenuItemsAndActAsSoftKeys() throws Exception {
        Phone.toMainMenu();
        // A tap at (120, 70) opens Options, and a tap at (200, 305) acts as the right soft key and
        // goes back to the menu.
        Phone.canvas.pointerPressed(120, 70);
        assertEquals(5, Phone.state());
        Phone.canvas.pointerPressed(200, 305);
        assertEquals(2, Phone.state());
    }
}
