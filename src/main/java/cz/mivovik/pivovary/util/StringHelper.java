/*
 * Normalises text so accented and plain spellings match in search. It lowercases the input and
 * then swaps each listed accented letter for its base letter, turning "Řež" into "rez".
 */
package cz.mivovik.pivovary.util;

public class StringHelper {

    private static String[] inputArr = new String[]{"ě", "é", "š", "č", "ř", "ž", "ý", "á", "í", "é",
            "ú", "ů", "ď", "ť", "ň", "ó", "ä", "ĺ", "ŕ", "ô"};
    private static String[] outPutArr = new String[]{"e", "e", "s", "c", "r", "z", "y", "a", "i", "e",
            "u", "u", "d", "t", "n", "o", "a", "l", "r", "o"};

    public static String prepareForSearch(String input) {
        input = input.toLowerCase();
        for (int i = 0; i < inputArr.length; i++) {
            // Entries in the two arrays pair up by index, so both must keep the same length and
            // order; replaceAll reads each entry as a regex, which does nothing special for single
            // letters.
            input = input.replaceAll(inputArr[i], outPutArr[i]);
        }
        return input;
    }

}
