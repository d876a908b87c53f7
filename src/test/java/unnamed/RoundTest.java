/*
 * Plays a round from New Game until a ball drops and checks the elapsed time on screen and the
 * state of the music. It then restarts the round with Select and checks the tilt keys against the
 * two bar sprites.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.Test;

import com.tt.j2me.helper.framework.SoundManager;

public class RoundTest {

    /**
     * Reads the shared SoundManager's player by reflection, to tell started music from prefetched
     * music.
     */
    static int playerState() throws Exception {
        return ((Player) Phone.get(SoundManager.getInstance(), "player")).getState();
    }

    @Test
    public void aDroppedBallEndsTheRoundAndResetStartsANewOne() throws Exception {
        Phone.toMainMenu();
        Phone.keys(-6);
        assertEquals(3, Phone.state());
        assertEquals(Player.STARTED, playerState());
        Phone.waitFor("a ball to drop", () -> (Boolean) Phone.get(BalanceGame.class, "gameOver"));
        BalanceGame game = (BalanceGame) Phone.get(Phone.canvas, "gameScreen");
        long seconds = (Long) Phone.get(game, "elapsedSeconds");
        assertTrue(seconds > 0);
        assertTrue(Phone.screen().contains(seconds + " seconds"));
        // The music stops once the round ends.
        assertEquals(Player.PREFETCHED, playerState());

        Phone.keys(-6);
        assertFalse((Boolean) Phone.get(BalanceGame.class, "gameOver"));
        assertEquals(0L, Phone.get(game, "elapsedSeconds"));
        assertEquals(Player.STARTED, playerState());

        Phone.keys(Canvas.KEY_NUM4);
        Sprite bigBar = (Sprite) Phone.get(game, "bigBarSprite");
        Sprite smallBar = (Sprite) Phone.get(game, "smallBarSprite");
        // After one press of 4, the big bar shows frame 1 and the small bar's reference x is 78;
        // two presses of 6 then give frame 12 and 118.
        assertEquals(1, bigBar.getFrame());
        assertEquals(78, smallBar.getRefPixelX());
        Phone.keys(Canvas.KEY_NUM6, Canvas.KEY_NUM6);
        assertEquals(12, bigBar.getFrame());
        assertEquals(118, smallBar.getRefPixelX());
    }
}
