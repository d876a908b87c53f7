package com.tt.j2me.helper.framework;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Loads the texts that the screens show: the resource /text/NAME.txt, in UTF-8, one string a
 * line.
 */
public class StringLoader {

    public String[] loadStrings(String name) {
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = getClass().getResourceAsStream("/text/" + name + ".txt");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                text.append((char) c);
            }
            reader.close();
        } catch (Exception e) {
            System.out.println("Exception in loading " + name + " : " + e.toString());
        }
        // The last line ends with a line break, which starts no further string.
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.setLength(text.length() - 1);
        }
        return split(text.toString(), "\n");
    }

    /**
     * The pieces of text between the separators, in order. For example "a|b|c" split on "|"
     * gives "a", "b" and "c".
     */
    public static String[] split(String text, String separator) {
        Vector pieces = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            pieces.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        pieces.addElement(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }
}
