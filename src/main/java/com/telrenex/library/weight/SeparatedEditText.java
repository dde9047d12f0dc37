/*
 * Draws a code-entry field as a row of square boxes, one per character. The constructor reads the
 * box count from the XML maxLength, caps the text to it and sets up three paints. onTextChanged
 * forwards each change to the listener and reports completion when the text fills every box.
 * onDraw lays the boxes out from the view's size and draws each entered character centred in its
 * box, giving filled boxes a darker outline.
 */
package com.telrenex.library.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Code input drawn as a row of boxes, one character per box. The number of boxes is
 * android:maxLength (6 when not set). textChanged is reported on every change and textCompleted
 * once every box is filled.
 */
public class SeparatedEditText extends AppCompatEditText {

    /**
     * Namespace used to read the framework android:maxLength straight from the raw attribute set.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Box count. It is also the length at which textCompleted fires and the cap on how much text
     * the filter lets in.
     */
    private final int maxLength;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private TextChangedListener textChangedListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the raw attribute rather than a styled one, so only a literal value in the layout
        // counts. Views built in code and layouts without the attribute get 6.
        maxLength = attrs == null ? 6 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6);
        // Replaces the field's filters with a single length cap, so the text never holds more
        // characters than there are boxes to draw them in.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(0);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(0xFFCCCCCC);
        boxFilledPaint.setStyle(Paint.Style.STROKE);
        boxFilledPaint.setStrokeWidth(density);
        boxFilledPaint.setColor(0xFF333333);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.textChangedListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the superclass constructor, before the listener can be set.
        if (textChangedListener == null) return;
        textChangedListener.textChanged(text);
        // Compares by equality, so every change that leaves the text full fires it again, for
        // example replacing one digit of a full six-digit code.
        if (text.length() == maxLength) {
            textChangedListener.textCompleted(text);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = maxLength;
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The box side is the smaller of the width share and the inner height. Example: 360px
        // wide, no padding, 6 boxes and an 8px gap give (360 - 40) / 6 = 53.3; with a 50px inner
        // height the side is 50.
        float size = Math.min((available - gap * (count - 1)) / count, getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the row horizontally in the leftover space. In the example above, (360 - 300 -
        // 40) / 2 puts the first box at x = 10.
        float left = getPaddingLeft() + (available - size * count - gap * (count - 1)) / 2;
        float top = (getHeight() - size) / 2;
        CharSequence text = getText() == null ? "" : getText();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            box.set(left, top, left + size, top + size);
            canvas.drawRect(box, i < text.length() ? boxFilledPaint : boxPaint);
            if (i < text.length()) {
                // ascent is negative, so subtracting the mean of ascent and descent puts the
                // glyph's vertical centre on the box centre.
                float baseline = box.centerY() - (fm.ascent + fm.descent) / 2;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, textPaint);
            }
            left += size + gap;
        }
    }

    public interface TextChangedListener {
        /**
         * The current text after each change.
         */
        void textChanged(CharSequence changeText);

        /**
         * The full text once it reaches the box count.
         */
        void textCompleted(CharSequence text);
    }
}
