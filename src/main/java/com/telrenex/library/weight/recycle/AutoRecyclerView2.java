package com.telrenex.library.weight.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * AutoRecyclerView with its own listener type, used for side-scrolling strips (the end is reached
 * by scrolling right as well as down).
 */
public class AutoRecyclerView2 extends AutoRecyclerView {

    public AutoRecyclerView2(Context context) {
        super(context);
    }

    public AutoRecyclerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadDataListener(LoadDataListener listener) {
        super.setLoadDataListener(listener);
    }

    public interface LoadDataListener extends AutoRecyclerView.LoadDataListener {
    }
}
