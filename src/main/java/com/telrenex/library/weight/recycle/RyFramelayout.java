package com.telrenex.library.weight.recycle;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh container with the classic header (pull / release / refreshing text and the
 * last refresh time). It also hands back the PtrHandler it was given.
 */
public class RyFramelayout extends PtrClassicFrameLayout {

    private PtrHandler ptrHandler;

    public RyFramelayout(Context context) {
        super(context);
    }

    public RyFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RyFramelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
        super.setPtrHandler(ptrHandler);
    }

    public PtrHandler getPtrHandler() {
        return ptrHandler;
    }
}
