/*
 * An ImageView that, when it has a drawable, takes the width from its width spec and sets its
 * height to keep the drawable's intrinsic aspect ratio; without a drawable it measures normally.
 */
package com.telrenex.library.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ResizableImageView extends AppCompatImageView {
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d != null){

            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored; e.g. width 1080 and a 400×300 drawable give ceil(1080 ×
            // 300 / 400) = 810.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }
        else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
