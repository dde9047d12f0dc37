/*
 * A RecyclerView whose height is measured under a very large AT_MOST limit, so a wrap_content
 * height can grow to its content when nested in a scrolling parent.
 */
package com.telrenex.library.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌套recyclerview 包含带刷新的控件  禁止滚动
 */

public class NoScrollRecyclerview extends RecyclerView {
    public NoScrollRecyclerview(Context context) {
        super(context);
    }

    public NoScrollRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by 2 keeps the size within the 30 bits MeasureSpec leaves after packing
        // the mode into the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
