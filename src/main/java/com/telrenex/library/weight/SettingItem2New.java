package com.telrenex.library.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings row of the newer profile screens; same row as SettingItem2.
 */
public class SettingItem2New extends SettingItem2 {

    public SettingItem2New(Context context) {
        super(context);
    }

    public SettingItem2New(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
