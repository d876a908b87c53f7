package com.tt.j2me.helper.framework;

import javax.microedition.lcdui.Graphics;

/**
 * A name typed on a phone keypad. Keys 2 to 9 type by multi-tap: the same key again within a
 * second replaces the last letter with the next one on that key. Key 0 types a space, a key code
 * that is itself a letter types that letter, and -7 (Clear) deletes the last character.
 */
public class TextInput {

    private static final String[] KEY_LETTERS = {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
    private static final long MULTI_TAP_MILLIS = 1000;

    /**
     * The text and its length as of the last update.
     */
    public static String text = "";
    public static int charCount = 0;

    public StringBuffer buffer = new StringBuffer();
    private int lastKey = -1;
    private long lastKeyTime;
    private int letterIndex;

    public void handleKey(int keyCode) {
        long now = System.currentTimeMillis();
        if (keyCode >= '2' && keyCode <= '9') {
            String letters = KEY_LETTERS[keyCode - '2'];
            if (keyCode == lastKey && now - lastKeyTime < MULTI_TAP_MILLIS && buffer.length() > 0) {
                letterIndex = (letterIndex + 1) % letters.length();
                buffer.setCharAt(buffer.length() - 1, letters.charAt(letterIndex));
            } else {
                letterIndex = 0;
                buffer.append(letters.charAt(0));
            }
            lastKey = keyCode;
            lastKeyTime = now;
            return;
        }
        lastKey = -1;
        if (keyCode == '0') {
            buffer.append(' ');
        } else if ((keyCode >= 'a' && keyCode <= 'z') || (keyCode >= 'A' && keyCode <= 'Z')) {
            buffer.append((char) keyCode);
        } else if (keyCode == -7 && buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
    }

    public void update() {
        text = buffer.toString();
        charCount = buffer.length();
    }

    /**
     * Draws the text with a cursor after it.
     */
    public void draw(int x, int y, Graphics g) {
        g.drawString(text + "_", x, y, Graphics.TOP | Graphics.LEFT);
    }
}
