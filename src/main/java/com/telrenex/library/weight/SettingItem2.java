/*
 * Builds a one-line settings row in code as a horizontal LinearLayout. It holds a title TextView,
 * a value TextView that takes the remaining width, and a small drawn chevron. Both texts come from
 * the layout's title and summary attributes, and the value can later be replaced or read through
 * the public accessors.
 */
package com.telrenex.library.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row: title on the left, a value on the right and an arrow at the end. In XML the title
 * is android:title and the value android:summary.
 */
public class SettingItem2 extends LinearLayout {

    /**
     * Order matters: the TypedArray below reads the title at index 0 and the summary at index 1.
     */
    private static final int[] ATTRS = {android.R.attr.title, android.R.attr.summary};

    private final TextView mTvTitle;
    private final TextView mTvRight;

    public SettingItem2(Context context) {
        this(context, null);
    }

    public SettingItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes go through dp(), so they scale with screen density; for example, 50dp is 150px at
        // density 3.
        setMinimumHeight(dp(50));
        setPadding(dp(15), 0, dp(15), 0);

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvTitle.setTextColor(0xFF333333);
        addView(mTvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvRight = new TextView(context);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvRight.setTextColor(0xFF999999);
        mTvRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mTvRight.setSingleLine(true);
        mTvRight.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 makes the value fill whatever space the title and arrow leave.
        // A long value is then cut with an ellipsis instead of pushing the arrow out.
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        rightParams.leftMargin = dp(15);
        addView(mTvRight, rightParams);

        LayoutParams arrowParams = new LayoutParams(dp(8), dp(14));
        arrowParams.leftMargin = dp(8);
        addView(new ArrowView(context), arrowParams);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
            mTvTitle.setText(ta.getText(0));
            mTvRight.setText(ta.getText(1));
            // Returns the TypedArray to the framework; it must not be read after this.
            ta.recycle();
        }
    }

    public void setRightText(CharSequence text) {
        mTvRight.setText(text);
    }

    public String getRightText() {
        return mTvRight.getText().toString();
    }

    /**
     * Converts dp to pixels and truncates, so fractional pixels are dropped rather than rounded.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Grey "›" chevron filling its bounds.
     */
    private static class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFBBBBBB);
            paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Insets the path by the stroke width so the line is not clipped at the view's edges.
            // The point of the chevron sits at the middle of the right edge.
            float s = paint.getStrokeWidth();
            path.reset();
            path.moveTo(s, s);
            path.lineTo(getWidth() - s, getHeight() / 2f);
            path.lineTo(s, getHeight() - s);
            canvas.drawPath(path, paint);
        }
    }
}
