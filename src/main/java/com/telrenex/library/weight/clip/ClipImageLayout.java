/*
 * Crop screen made of two full-size children stacked in a RelativeLayout: a matrix-driven image
 * view underneath and, on top, a mask that darkens all but a square frame. Each child computes the
 * frame through frame() from its own size, and the sizes match because both fill the parent. The
 * image view fits the bitmap to cover the frame, pans with fingers and zooms with a pinch,
 * shifting back after each change so the frame stays covered. clip() renders that view and crops
 * the frame out of it.
 */
package com.telrenex.library.weight.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Square crop view: the picture can be dragged and pinch-zoomed under a square frame (20dp in from
 * the sides, centred vertically) and clip() returns the part inside the frame. The picture always
 * covers the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView zoomImageView;
    private final int horizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap between the frame and each side edge; the frame's side is the view width minus twice
        // this.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        zoomImageView = new ClipZoomImageView(context);
        addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ClipBorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
    }

    /**
     * The frame's content at screen resolution.
     */
    public Bitmap clip() {
        // Draws the image view as currently shown, matrix included, into a bitmap of the view's
        // size. The result therefore has the frame's screen size, not the source bitmap's.
        Bitmap bitmap = Bitmap.createBitmap(zoomImageView.getWidth(), zoomImageView.getHeight(), Bitmap.Config.ARGB_8888);
        zoomImageView.draw(new Canvas(bitmap));
        RectF frame = frame(zoomImageView.getWidth(), zoomImageView.getHeight());
        // Example: a 1080 x 1920 view at density 3 has padding 60, so the frame side is 960 and
        // its top is 480. The crop is 960 x 960, starting at (60, 480).
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    private RectF frame(int width, int height) {
        float side = width - 2f * horizontalPadding;
        float top = (height - side) / 2f;
        return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    /**
     * Dims everything outside the frame and outlines the frame in white.
     */
    private class ClipBorderView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
            maskPaint.setColor(0xAA000000);
            borderPaint.setColor(0xFFFFFFFF);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF f = frame(getWidth(), getHeight());
            // Four rectangles cover the areas above, below, left and right of the frame, leaving
            // the frame itself undimmed.
            canvas.drawRect(0, 0, getWidth(), f.top, maskPaint);
            canvas.drawRect(0, f.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
            canvas.drawRect(f.right, f.top, getWidth(), f.bottom, maskPaint);
            canvas.drawRect(f, borderPaint);
        }
    }

    /**
     * ImageView moved and scaled by a matrix; the smallest scale is the one that just covers the
     * frame, the largest four times that.
     */
    private class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        /**
         * The scale that just covers the frame. fit() sets it, and it is the lower bound for pinch
         * zoom.
         */
        private float minScale = 1f;
        private float lastX, lastY;
        /**
         * Pointer count of the previous event; a change re-anchors lastX and lastY.
         */
        private int lastPointerCount;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, this);
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Refits on resize because fit() skips a bitmap that was set before layout, while the
            // size is still zero.
            fit();
        }

        private void fit() {
            Drawable d = getDrawable();
            if (d == null || getWidth() == 0 || getHeight() == 0) return;
            RectF f = frame(getWidth(), getHeight());
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            // Takes the larger ratio so the short side fills the frame. Example: a 2000 x 1000
            // bitmap and a 960 frame give max(0.48, 0.96) = 0.96, a 1920 x 960 picture whose
            // height exactly fills the frame.
            minScale = Math.max(f.width() / dw, f.height() / dh);
            matrix.reset();
            matrix.postScale(minScale, minScale);
            matrix.postTranslate((getWidth() - dw * minScale) / 2f, (getHeight() - dh * minScale) / 2f);
            setImageMatrix(matrix);
        }

        private float currentScale() {
            float[] values = new float[9];
            matrix.getValues(values);
            // Reading only the x scale is enough because the matrix only ever receives uniform
            // scales and translations.
            return values[Matrix.MSCALE_X];
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getDrawable() == null) return true;
            float scale = currentScale();
            float factor = detector.getScaleFactor();
            // Clamps the new scale to minScale through 4 x minScale and recomputes the factor to
            // land on it. Example: at 3.5 x min, a pinch factor of 1.5 would give 5.25, so the
            // factor becomes 4 / 3.5.
            float target = Math.max(minScale, Math.min(minScale * 4, scale * factor));
            factor = target / scale;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepCovering();
            setImageMatrix(matrix);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            float x = 0, y = 0;
            int count = event.getPointerCount();
            // Uses the centroid of all pointers, so a two-finger pinch also pans by the movement
            // of its midpoint.
            for (int i = 0; i < count; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= count;
            y /= count;
            // When a finger lands or lifts, the centroid jumps; re-anchoring here keeps that jump
            // from counting as a move.
            if (count != lastPointerCount) {
                lastX = x;
                lastY = y;
                lastPointerCount = count;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getDrawable() != null) {
                        matrix.postTranslate(x - lastX, y - lastY);
                        keepCovering();
                        setImageMatrix(matrix);
                    }
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastPointerCount = 0;
                    break;
            }
            // Always consumes the event so the view keeps receiving the rest of the gesture.
            return true;
        }

        /**
         * Moves the picture back so no part of the frame is left uncovered.
         */
        private void keepCovering() {
            Drawable d = getDrawable();
            // Needs a drawable, and both callers check for one first. The picture's bounds are
            // then mapped to view coordinates.
            RectF img = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(img);
            RectF f = frame(getWidth(), getHeight());
            float dx = 0, dy = 0;
            // While the scale is at least minScale the picture is no smaller than the frame, so at
            // most one test per axis applies. Example: a picture left edge at 80 and a frame left
            // edge at 60 give dx = -20.
            if (img.left > f.left) dx = f.left - img.left;
            if (img.right < f.right) dx = f.right - img.right;
            if (img.top > f.top) dy = f.top - img.top;
            if (img.bottom < f.bottom) dy = f.bottom - img.bottom;
            matrix.postTranslate(dx, dy);
        }
    }
}
