/*
 * Checks that StringLoader.split keeps every piece between separators, including empty ones.
 */
package com.tt.j2me.helper.framework;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringLoaderTest {

    @Test
    public void splitKeepsEveryPieceBetweenSeparators() {
        assertArrayEquals(new String[] {"Are you sure", "you want to", "quit?"},
            StringLoader.split("Are you sure|you want to|quit?", "|"));
        // Separators at both ends and side by side give empty pieces, so four separators give five
        // pieces.
        assertArrayEquals(new String[] {"", "a", "", "b", ""}, StringLoader.split("|a||b|", "|"));
        assertArrayEquals(new String[] {"no separator"}, StringLoader.split("no separator", "|"));
    }
}
