package com.telrenex.library.tool;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typeface for prices and other figures: the system condensed family in bold, created once.
 */
public class FontsUtils {

    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return typeface;
    }
}
