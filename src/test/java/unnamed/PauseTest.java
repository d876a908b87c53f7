/*
 * Checks the pause menu during a round: its items, and Exit with confirmation back to the main
 * menu. It also checks that Resume goes on with the same game and clock, that hideNotify pauses
 * the round, and that Help opened from pause leaves one loop thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class PauseTest {

    static long seconds(BalanceGame game) throws Exception {
        return (Long) Phone.get(game, "elapsedSeconds");
    }

    /** Threads in the canvas' run loop, including one inside a round's runLoop. */
    static int loopThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("unnamed.BalanceBallCanvas") && frame.getMethodName().equals("run")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void pauseMenuResumesTheSameRoundAndExitAsksThenLeaves() throws Exception {
        Phone.toMainMenu();
        Phone.keys(-6);
        // -7 during a round opens the pause menu, state 9, and the music drops back to prefetched.
        Phone.keys(-7);
        assertEquals(9, Phone.state());
        assertEquals(Arrays.asList("Resume", "Options", "Help", "Exit", "Select", "Exit"), Phone.screen());
        assertEquals(Player.PREFETCHED, RoundTest.playerState());
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.keys(-6);
        assertTrue(Phone.screen().contains("Are you sure"));
        // -6 confirms the exit and returns to the main menu; it does not end the MIDlet.
        Phone.keys(-6);
        assertEquals(2, Phone.state());

        Phone.keys(-6);
        final BalanceGame game = (BalanceGame) Phone.get(Phone.canvas, "gameScreen");
        Phone.waitFor("a second of play", () -> seconds(game) >= 1);
        Phone.keys(-7);
        // The time read just after pausing is the bound that the resumed round's clock must pass.
        final long pausedAt = seconds(game);
        Phone.keys(-6);
        assertEquals(3, Phone.state());
        assertSame(game, Phone.get(Phone.canvas, "gameScreen"));
        assertEquals(Player.STARTED, RoundTest.playerState());
        Phone.waitFor("the time to go on", () -> seconds(game) > pausedAt);

        // A call hides the round: it pauses, and the music waits for Resume.
        Phone.canvas.hideNotify();
        assertEquals(9, Phone.state());
        Phone.canvas.showNotify();
        assertEquals(Player.PREFETCHED, RoundTest.playerState());
        // Help from the pause menu takes over from the round's loop, and Resume goes on with one.
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.keys(-6);
        assertEquals(6, Phone.state());
        // Polling gives the round's loop thread time to leave run before the count settles at one.
        Phone.waitFor("one loop thread", () -> loopThreads() == 1);
        // -7 leaves Help for the pause menu, and -6 selects Resume, the first item.
        Phone.keys(-7, -6);
        assertEquals(3, Phone.state());
        final long resumedAt = seconds(game);
        Phone.waitFor("the time to go on", () -> seconds(game) > resumedAt);
        assertEquals(1, loopThreads());
    }
}
