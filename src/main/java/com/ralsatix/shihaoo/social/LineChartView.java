/*
 * Draws a praise curve. setValue copies the values, x labels, y ticks and thumbnails into the
 * view's own lists and asks for a redraw. onDraw scales each value against the top y tick, then
 * draws the grid, the red polyline and the labels, and stamps each thumbnail as a circle on its
 * point. The point positions are kept in pointX and pointY, which onTouchEvent reads on a tap to
 * find the hit thumbnail, so taps only register after a draw.
 */
package com.ralsatix.shihaoo.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Praise curve of a story: one point per dynamic, drawn as a round thumbnail of the dynamic on a
 * line over a y axis of praise counts and an x axis of dates. Tapping a thumbnail reports its
 * index.
 */
public class LineChartView extends View {

    /**
     * Called for a tapped thumbnail; position is the index into the lists passed to setValue.
     */
    public interface onImageClickListener {
        void onImageClick(int position);
    }

    /**
     * Copies of the lists from setValue. They may differ in length, and drawing goes only as far
     * as each list reaches.
     */
    private final List<Integer> values = new ArrayList<>();
    private final List<String> xLabels = new ArrayList<>();
    private final List<Integer> yLabels = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to turn every dp size in this view into pixels.
     */
    private final float density;
    /**
     * Point positions from the last completed draw. They stay empty until the first draw, so
     * earlier taps hit nothing.
     */
    private float[] pointX = new float[0];
    private float[] pointY = new float[0];
    private onImageClickListener listener;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.parseColor("#DDDDDD"));
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * density);
        linePaint.setColor(Color.parseColor("#FF4848"));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param value  the praise count of each point
     * @param xValue the x label of each point
     * @param yValue the y axis ticks, lowest first; the last one is the top of the chart
     * @param xBitmap the thumbnail of each point
     */
    public void setValue(List<Integer> value, List<String> xValue, List<Integer> yValue, List<Bitmap> xBitmap) {
        // The lists are copied rather than kept, so later changes to the caller's lists show only
        // after another setValue. A null list throws NullPointerException from addAll.
        values.clear();
        values.addAll(value);
        xLabels.clear();
        xLabels.addAll(xValue);
        yLabels.clear();
        yLabels.addAll(yValue);
        bitmaps.clear();
        bitmaps.addAll(xBitmap);
        invalidate();
    }

    public void setOnImageClickListener(onImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 14 * density;
        float left = 36 * density;
        // right leaves room for a thumbnail's radius plus 8dp, and top leaves room for a circle
        // above the highest point. On a 360x200 px view at density 2, the plot spans x 72 to 316
        // and y 36 to 160.
        float right = getWidth() - radius - 8 * density;
        float top = radius + 4 * density;
        float bottom = getHeight() - 20 * density;
        // With no plot area, nothing is drawn and pointX and pointY keep the previous draw's
        // positions.
        if (right <= left || bottom <= top) return;

        // The last y tick sets the scale. With no ticks or a non-positive last tick, the largest
        // value is used instead, and 1 as a last resort so the divisions below never divide by
        // zero. For example, ticks 0, 50, 100 give max 100.
        int max = yLabels.isEmpty() ? 0 : yLabels.get(yLabels.size() - 1);
        if (max <= 0) {
            for (Integer v : values) max = Math.max(max, v == null ? 0 : v);
        }
        if (max <= 0) max = 1;

        // Y ticks with a grid line each.
        for (Integer y : yLabels) {
            // The product is a float, so nothing truncates. With top 36, bottom 160 and max 100,
            // tick 50 lands at y 98.
            float py = bottom - (bottom - top) * y / max;
            canvas.drawLine(left, py, right, py, axisPaint);
            canvas.drawText(String.valueOf(y), 4 * density, py + 4 * density, textPaint);
        }
        canvas.drawLine(left, bottom, right, bottom, axisPaint);

        int n = values.size();
        pointX = new float[n];
        pointY = new float[n];
        // Points are spread evenly from left + radius to right. With the 360 px example and five
        // values, step is 216 / 4 = 54, giving x at 100, 154, 208, 262 and 316. A single value is
        // centred at 194 instead.
        float step = n > 1 ? (right - left - radius) / (n - 1) : 0;
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            int v = values.get(i) == null ? 0 : values.get(i);
            pointX[i] = n > 1 ? left + radius + step * i : (left + right) / 2;
            // Values above max are clamped to the top line, so 150 with max 100 is drawn at top;
            // null values count as 0.
            pointY[i] = bottom - (bottom - top) * Math.min(v, max) / max;
            // The first point starts the path and each later one extends it, which makes one
            // connected polyline.
            if (i == 0) path.moveTo(pointX[i], pointY[i]);
            else path.lineTo(pointX[i], pointY[i]);
            // Labels are centred under their point; points beyond the label list get no label.
            if (i < xLabels.size()) {
                String label = xLabels.get(i);
                canvas.drawText(label, pointX[i] - textPaint.measureText(label) / 2, bottom + 14 * density, textPaint);
            }
        }
        canvas.drawPath(path, linePaint);
        // Thumbnails are drawn after the line so they sit on top of it. Points without a bitmap,
        // or with a null one, show only the line.
        for (int i = 0; i < n && i < bitmaps.size(); i++) {
            drawRoundBitmap(canvas, bitmaps.get(i), pointX[i], pointY[i], radius);
        }
    }

    private void drawRoundBitmap(Canvas canvas, Bitmap bitmap, float cx, float cy, float radius) {
        if (bitmap == null) return;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shorter side is scaled to the circle's diameter so the image covers it. For example,
        // a 100x200 bitmap with radius 28 gets scale 0.56 and becomes 56x112, so the circle shows
        // its middle.
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap on the point. The circle never reaches past the bitmap's
        // edges, so the CLAMP tiling never shows.
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
        shader.setLocalMatrix(matrix);
        // imagePaint is shared, so its shader is replaced for each thumbnail.
        imagePaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, imagePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming ACTION_DOWN is what lets the view receive the later ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // A hit is a 20dp square around a point, a little larger than the 14dp radius. Where
            // squares overlap, the lowest index wins because the loop stops at the first hit.
            float touch = 20 * density;
            for (int i = 0; i < pointX.length; i++) {
                if (Math.abs(event.getX() - pointX[i]) <= touch && Math.abs(event.getY() - pointY[i]) <= touch) {
                    listener.onImageClick(i);
                    return true;
                }
            }
        }
        // Every other event goes to the default View handling, including an UP that misses all
        // points or arrives with no listener.
        return super.onTouchEvent(event);
    }
}
