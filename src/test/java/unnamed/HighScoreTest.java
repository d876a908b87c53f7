/*
 * Plays whole rounds in the shared emulator and checks the high-score flow. It covers typing a
 * name after a round, what the BalanceBallName and BalanceBallScore stores hold, the order of the
 * table, and clearing an entry before leaving it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.tt.j2me.helper.framework.RecordStorage;
import com.tt.j2me.helper.framework.TextInput;

public class HighScoreTest {

    /** Plays a round from the main menu to its end; key 4 at the start drops the big ball sooner. */
    static long playRound(boolean tiltAtStart) throws Exception {
        Phone.keys(-6);
        if (tiltAtStart) {
            Phone.keys(Canvas.KEY_NUM4);
        }
        Phone.waitFor("a ball to drop", () -> (Boolean) Phone.get(BalanceGame.class, "gameOver"));
        // The round's time in seconds is read from the game screen that the canvas holds; this is
        // the value later saved as the score.
        return (Long) Phone.get(Phone.get(Phone.canvas, "gameScreen"), "elapsedSeconds");
    }

    static String[] read(String storeName) {
        RecordStorage store = new RecordStorage();
        store.open(storeName);
        String[] records = store.readAll();
        store.close();
        return records;
    }

    @Test
    public void savedScoresAreSortedWithTheirNamesAndClearThenCancelLeavesTheField() throws Exception {
        Phone.toMainMenu();
        long first = playRound(true);
        Phone.keys(-7);
        Phone.keys('2');
        Phone.waitFor("the name on screen", () -> TextInput.text.equals("a"));
        Phone.keys(-6);
        assertEquals(10, Phone.state());
        assertEquals("a", read("BalanceBallName")[0]);
        assertEquals("" + first, read("BalanceBallScore")[0]);

        Phone.keys(-7);
        long second = playRound(false);
        // The second round has no tilt at the start, so it lasts longer and must rank above the
        // first.
        assertTrue(second > first);
        Phone.keys(-7);
        // Two taps on 2 within a second give b by multi-tap.
        Phone.keys('2', '2');
        Phone.waitFor("the name on screen", () -> TextInput.text.equals("b"));
        Phone.keys(-6);
        List<String> table = Phone.screen();
        assertTrue(table.indexOf("b") < table.indexOf("a"));
        // Only the first five names are compared, but the score store must hold exactly six
        // records, with 0 in the unused ones.
        assertArrayEquals(new String[] {"b", "a", "", "", ""}, Arrays.copyOf(read("BalanceBallName"), 5));
        assertArrayEquals(new String[] {"" + second, "" + first, "0", "0", "0", "0"}, read("BalanceBallScore"));

        Phone.keys(-7);
        playRound(false);
        Phone.keys(-7);
        Phone.keys('2');
        Phone.waitFor("the name on screen", () -> TextInput.charCount == 1);
        // This -7 clears the one typed letter while the entry stays open; the next -7 brings up
        // the quit prompt.
        Phone.keys(-7);
        assertTrue(Phone.canvas.highScoreReached);
        Phone.waitFor("the empty field", () -> TextInput.charCount == 0);
        Phone.keys(-7);
        assertTrue(Phone.screen().contains("Are you sure"));
    }
}
