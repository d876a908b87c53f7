/*
 * Flips sound and vibration on the Options screen with Select, then starts a round and checks
 * that, with the sound off, the music player stays prefetched instead of started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void soundAndVibrationFlipAndASilentRoundPlaysNoMusic() throws Exception {
        Phone.toMainMenu();
        Phone.action(Canvas.DOWN);
        Phone.keys(-6);
        List<String> screen = Phone.screen();
        assertTrue(screen.contains("Sound On") && screen.contains("Vibration On"));
        Phone.keys(-6);
        Phone.action(Canvas.DOWN);
        Phone.keys(-6);
        screen = Phone.screen();
        assertTrue(screen.contains("Sound Off") && screen.contains("Vibration Off"));

        // -7 goes back to the menu, and -6 picks New Game, which is state 3.
        Phone.keys(-7);
        Phone.keys(-6);
        assertEquals(3, Phone.state());
        assertEquals(Player.PREFETCHED, RoundTest.playerState());
    }
}
