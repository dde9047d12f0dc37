/*
 * Draws a round progress badge that also toggles between an unchecked and a checked look. Every
 * look value comes in two sets, one for each state, read from XML in initAttrs. refreshCircleState
 * copies the set for the current state into the active fields and rebuilds the paints through
 * initVariable. onMeasure and onDraw then read those active fields. Clicks go through performClick
 * to toggle. Both toggle and setChecked reapply the state, and refreshCircleState calls the
 * listener when the view ends up checked.
 */
package com.telrenex.library.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

import com.telrenex.library.tool.FontsUtils;
import com.ralsatix.seller.library.R;

public class CompletedView extends View implements Checkable {
    // 半径
    private float mRadius;
    /**
     * Radius of the ring stroke's centre line, set in initVariable so the ring sits just outside
     * the filled circle.
     */
    private float mRingRadius;
    // 圆心
    private int mXCenter;
    private int mYCenter;
    // 外部圆环color
    private int mRingBgColor;
    // 圆背景
    private int mCircleColor;
    // 文字
    private float mTxtTopHeight;
    private float mTxtTopWidth;
    /**
     * Bottom text line height, rounded up; it is an int, so onDraw's offset uses integer division.
     */
    private int mTxtBottomHeight;
    private float mTxtBottomWidth;
    // 文字颜色
    private int mTextTopColor;
    // 文字颜色
    private int mTextBottomColor;
    // 圆画笔
    private Paint mCirclePaint;
    // 圆环画笔
    private Paint mRingPaint;
    // 圆环画笔
    private Paint mRingPaintBg;
    // 圆环进度颜色
    private int mRingColor;
    // 画笔宽度
    private float mStrokeWidth;
    // 最大进度
    private int mTotalProgress = 100;
    // 当前进度
    private int mProgress = 50;
    private Paint mTextTopPaint;
    private Paint mTextBottomPaint;

    private CompletedListener listener;
    private float mTextTopSize;
    private float mTextBottomSize;

    private String mTopText;
    private String mBottomText;

    /**
     * Current checked state; it picks which of the paired look values below are active.
     */
    boolean mChecked = false;
    // 选中属性
    // 半径
    private float mRadiusNo;
    /**
     * Each look value has a pair: the No field is used while unchecked and the Ed field while
     * checked.
     */
    private float mRadiusEd;
    // 画笔宽度
    private float mStrokeWidthNo;
    private float mStrokeWidthEd;
    // 圆背景 Color
    private int mCircleColorNo;
    private int mCircleColorEd;
    // 圆环进度颜色
    private int mRingColorNo;
    private int mRingColorEd;
    // 外部圆环color
    private int mRingBgColorNo;
    private int mRingBgColorEd;
    /**
     * Kept for dp2px and FontsUtils, which both run before and after construction.
     */
    private final Context context;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before initAttrs, because dp2px reads this field while the defaults are
        // resolved.
        this.context = context;

        initAttrs(context, attrs);
     
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        setClickable(true);
        // Attributes come from the TasksCompletedView styleable; a missing dimension falls back to
        // a dp default converted to px.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        mChecked = typedArray.getBoolean(R.styleable.TasksCompletedView_checked, false);
        mTopText = typedArray.getString(R.styleable.TasksCompletedView_top_text);
        mBottomText = typedArray.getString(R.styleable.TasksCompletedView_bottom_text);
        // 普通属性
        mRadiusNo = typedArray.getDimension(R.styleable.TasksCompletedView_radius, dp2px(34));
        mStrokeWidthNo = typedArray.getDimension(R.styleable.TasksCompletedView_strokeWidth, dp2px(6));
        mCircleColorNo = typedArray.getColor(R.styleable.TasksCompletedView_circleColor, 0xFFFFFFFF);
        mRingColorNo = typedArray.getColor(R.styleable.TasksCompletedView_ringColor, 0xFFFF4848);
        mRingBgColorNo = typedArray.getColor(R.styleable.TasksCompletedView_ringBgColor, 0xFFEEEFF1);
        // check属性
        mRadiusEd = typedArray.getDimension(R.styleable.TasksCompletedView_checked_radius, dp2px(44));
        mStrokeWidthEd = typedArray.getDimension(R.styleable.TasksCompletedView_checked_strokeWidth, dp2px(8));
        mCircleColorEd = typedArray.getColor(R.styleable.TasksCompletedView_checked_circleColor, 0xFFFF4848);
        mRingColorEd = typedArray.getColor(R.styleable.TasksCompletedView_checked_ringColor, 0xFFEEEFF1);
        mRingBgColorEd = typedArray.getColor(R.styleable.TasksCompletedView_checked_ringBgColor, 0xFFFFFFFF);

        // setChecked applies the state and requests a redraw; refreshCircleState(true) then
        // applies it again without invalidate or requestLayout.
        setChecked(mChecked);
        refreshCircleState(true);

        // Recycled only after every attribute read above, since a TypedArray can't be read once
        // recycled.
        typedArray.recycle();
    }

    /**
     * Rebuilds every paint from the active fields, so it must run after refreshCircleState has
     * copied a state's values.
     */
    private void initVariable() {
       
        // The ring's centre line lies half a stroke beyond the circle, so the inner edge meets the
        // circle; e.g. radius 34dp and stroke 6dp give 37dp, drawing 34–40dp, which fits the 45dp
        // half-width of the 90dp default box.
        mRingRadius = mRadius + mStrokeWidth / 2;
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextTopPaint = new Paint();
        mTextTopPaint.setAntiAlias(true);
        mTextTopPaint.setStyle(Paint.Style.FILL);
        mTextTopPaint.setColor(mTextTopColor);
        mTextTopPaint.setTypeface(FontsUtils.getTypeface(context));
        mTextTopPaint.setTextSize(mTextTopSize);

        mTextBottomPaint = new Paint();
        mTextBottomPaint.setAntiAlias(true);
        mTextBottomPaint.setStyle(Paint.Style.FILL);
        mTextBottomPaint.setColor(mTextBottomColor);
        mTextBottomPaint.setTextSize(mTextBottomSize);

        Paint.FontMetrics fm = mTextTopPaint.getFontMetrics();
        // Line height is rounded up from descent minus ascent, e.g. 18.3 becomes 19.
        mTxtTopHeight = (int) Math.ceil(fm.descent - fm.ascent);

        Paint.FontMetrics fm1 = mTextBottomPaint.getFontMetrics();
        mTxtBottomHeight = (int) Math.ceil(fm1.descent - fm1.ascent);
    }

    /**
     * Under AT_MOST (wrap_content) a side gets a fixed default, 90dp unchecked or 110dp checked;
     * EXACTLY or UNSPECIFIED keep the spec size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (!mChecked) {
            if (widthSpecMode == MeasureSpec.AT_MOST &&
                    heightSpecMode == MeasureSpec.AT_MOST) {
                widthSpecSize = dp2px(90);
                heightSpecSize = dp2px(90);
            } else if (widthSpecMode == MeasureSpec.AT_MOST) {
                widthSpecSize = dp2px(90);
            } else if (heightSpecMode == MeasureSpec.AT_MOST) {
                heightSpecSize = dp2px(90);
            }
        } else {
            if (widthSpecMode == MeasureSpec.AT_MOST &&
                    heightSpecMode == MeasureSpec.AT_MOST) {
                widthSpecSize = dp2px(110);
                heightSpecSize = dp2px(110);
            } else if (widthSpecMode == MeasureSpec.AT_MOST) {
                widthSpecSize = dp2px(110);
            } else if (heightSpecMode == MeasureSpec.AT_MOST) {
                heightSpecSize = dp2px(110);
            }
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centre is recomputed from the current size on each draw, so a resize or state change
        // re-centres the badge.
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        // 画圆
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);

        // Square bounding the ring's centre line; drawArc needs this oval rather than a radius.
        RectF orectBg = new RectF();
        orectBg.left = (mXCenter - mRingRadius);// 左上角x
        orectBg.top = (mYCenter - mRingRadius);// 左上角y
        orectBg.right = mRingRadius * 2 + (mXCenter - mRingRadius);// 右下角x
        orectBg.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);// 右下角y
        canvas.drawArc(orectBg, 0, 360, false, mRingPaintBg);

        // With progress zero or below, the arc and both text lines are skipped, leaving only the
        // circle and the background ring.
        if (mProgress > 0) {
            RectF oRect = new RectF();
            oRect.left = (mXCenter - mRingRadius);// 左上角x
            oRect.top = (mYCenter - mRingRadius);// 左上角y
            oRect.right = mRingRadius * 2 + (mXCenter - mRingRadius);// 右下角x
            oRect.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);// 右下角y
            // 画进度圆弧
            canvas.drawArc(oRect, -90, ((float) mProgress / mTotalProgress) * 360, false, mRingPaint);
            String text = this.mTopText == null ? "" : this.mTopText;
            mTxtTopWidth = mTextTopPaint.measureText(text, 0, text.length());
            // Baseline sits on the centre line, so the top text rests just above the middle,
            // centred by its measured width.
            canvas.drawText(text, mXCenter - mTxtTopWidth / 2, mYCenter, mTextTopPaint);

            String text1 = this.mBottomText == null ? "" : this.mBottomText;
            mTxtBottomWidth = mTextBottomPaint.measureText(text1, 0, text1.length());
            // The offset uses integer division: a height of 17 gives 17/4 = 4, times 3 = 12px
            // below centre.
            canvas.drawText(text1, mXCenter - mTxtBottomWidth / 2, mYCenter + (mTxtBottomHeight / 4 * 3), mTextBottomPaint);
        }
    }

    /**
     * The value is not clamped to mTotalProgress; postInvalidate lets this be called off the UI
     * thread.
     */
    public void setProgress(int progress) {
        CompletedView.this.mProgress = progress;
        postInvalidate();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Reapplies the state even when the value is unchanged, so setChecked(true) calls the listener
     * each time.
     */
    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
        }
        refreshCircleState(false);
    }

    /**
     * When isFirst is true, the redraw and relayout requests are skipped.
     */
    private void refreshCircleState(boolean isFirst) {
        if (!mChecked) {
            mRadius = mRadiusNo;
            mStrokeWidth = mStrokeWidthNo;
            mCircleColor = mCircleColorNo;
            mRingColor = mRingColorNo;
            mRingBgColor = mRingBgColorNo;
            mTextTopColor = 0xFF333333;
            mTextTopSize = dp2px(16);
            mTextBottomColor = 0xFF8C8C8C;
            mTextBottomSize = dp2px(11);
        } else {
            mRadius = mRadiusEd;
            mStrokeWidth = mStrokeWidthEd;
            mCircleColor = mCircleColorEd;
            mRingColor = mRingColorEd;
            mRingBgColor = mRingBgColorEd;
            mTextTopColor = 0xFFFFFFFF;
            mTextTopSize = dp2px(21);
            mTextBottomColor = 0xFFFFFFFF;
            mTextBottomSize = dp2px(14);
            // Called on every pass through the checked branch, not only on a change from
            // unchecked.
            if (listener != null){
               listener.onCheck();
            }
        }
        initVariable();
        // requestLayout is needed because onMeasure picks a different default size per state.
        if (!isFirst) {
            invalidate();
            requestLayout();
        }
    }

    public void setOnCheckedListener(CompletedListener listener) {
        this.listener = listener;
    }

    public String getmTopText() {
        return mTopText;
    }

    public void setTopText(String topText) {
        this.mTopText = topText;
        postInvalidate();
    }

    public static interface CompletedListener {
        void onCheck();
    }

    /**
     * Flips the state directly and reapplies it, with the same effects as setChecked.
     */
    @Override
    public void toggle() {
        mChecked = !mChecked;
        refreshCircleState(false);
    }

    /**
     * Toggles before super.performClick, so click listeners already see the new state.
     */
    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public int dp2px(float dpValue) {
        // The result is truncated: 34dp at density 2.75 is 93.5px and becomes 93.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
