/*
 * Checks the quit prompt on the main menu: -7 asks, -7 again answers no and returns to state 2,
 * and -7 then -6 answers yes and ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void noReturnsToTheMenuAndYesEndsTheMidlet() throws Exception {
        Phone.toMainMenu();
        Phone.keys(-7);
        assertTrue(Phone.screen().contains("quit?"));
        Phone.keys(-7);
        assertEquals(2, Phone.state());
        Phone.keys(-7, -6);
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
    }
}
