/*
 * Follows the start from the first Phone.start: state 0, then the logo in state 1 showing the
 * version, then the main menu in state 2 with its six items and both soft-key labels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashThenLogoWithVersionThenMainMenu() throws Exception {
        Phone.start();
        assertEquals(0, Phone.state());
        Phone.waitFor("the logo", () -> Phone.state() == 1);
        assertTrue(Phone.screen().contains("Version 1.0.0"));
        Phone.waitFor("the main menu", () -> Phone.state() == 2);
        assertEquals(java.util.Arrays.asList("New Game", "Options", "Help", "About", "High Score", "Exit",
            "Select", "Exit"), Phone.screen());
    }
}
