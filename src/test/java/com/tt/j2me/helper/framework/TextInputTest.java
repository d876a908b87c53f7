/*
 * Types key sequences into one TextInput and checks its text after update: multi-tap cycling, the
 * one-second timeout, space, letter keys, ignored keys and Clear.
 */
package com.tt.j2me.helper.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextInputTest {

    static String type(TextInput input, int... keyCodes) {
        for (int keyCode : keyCodes) {
            input.handleKey(keyCode);
        }
        input.update();
        return TextInput.text;
    }

    @Test
    public void multiTapCyclesTheKeysLettersAndOtherKeysStartANewLetter() throws Exception {
        TextInput input = new TextInput();
        // Four taps on 7 cycle through p, q, r and s, and the next tap wraps back to p.
        assertEquals("s", type(input, '7', '7', '7', '7'));
        assertEquals("p", type(input, '7'));
        assertEquals("pa Q", type(input, '2', '0', 'Q', -6, -1));
        assertEquals("pa Qt", type(input, '8'));
        // Waiting past the one-second window makes the next 8 start a new letter instead of
        // turning t into u.
        Thread.sleep(1100);
        assertEquals("pa Qtt", type(input, '8'));
        assertEquals("pa Qt", type(input, -7));
        assertEquals(5, TextInput.charCount);
    }
}
