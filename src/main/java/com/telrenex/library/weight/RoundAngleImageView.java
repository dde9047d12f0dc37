/*
 * Rebuilds a rounded-rectangle path whenever the view's size changes and clips the image drawing
 * in onDraw to that path. The background is drawn before onDraw, so it stays square.
 */
package com.telrenex.library.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners (6dp).
 */
public class RoundAngleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Corner radius in pixels, converted from 6dp once. At density 3 this is 18px.
     */
    private final float radius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds include padding, so the rounded corners sit at the view's edges, not at the
        // padded image area.
        bounds.set(0, 0, w, h);
        // Without reset, each resize would add another rectangle to the same path.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the clip from reaching anything drawn after the
        // content, such as the foreground.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
