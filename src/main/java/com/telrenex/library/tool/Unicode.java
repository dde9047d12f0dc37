package com.telrenex.library.tool;

/**
 * Turns \\uXXXX escapes in server text into the characters they stand for.
 */
public class Unicode {

    /**
     * "\\u4f60\\u597d!" gives the two characters followed by "!". Text without escapes, or with an
     * escape that is not four hex digits, is copied as it is.
     */
    public String unicode2String(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
                sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int from) {
        if (from + 4 > s.length()) return false;
        for (int j = from; j < from + 4; j++) {
            if (Character.digit(s.charAt(j), 16) < 0) return false;
        }
        return true;
    }
}
