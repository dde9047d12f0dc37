/*
 * Shared-element callback that makes a hidden shared view visible again before its snapshot is
 * taken.
 */
package com.ralsatix.shihaoo.main;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.support.v4.app.SharedElementCallback;
import android.view.View;

/**
 * 描述： 共享元素的回调
 */

public class TransitionCallBack extends SharedElementCallback {

    @Override
    public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
        //返回共享元素时候，隐藏元素显示出来
        sharedElement.setAlpha(1);
        // The super call captures the snapshot, so the alpha change has to come first.
        return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
    }


}
