/*
 * The constructor builds a rounded white column holding a bold title, an EditText with margins, a
 * divider and a button row, in a window 80% of the screen width. setMessage only sets the input's
 * hint, so the box starts empty, and the yes click reads whatever the box holds at that moment.
 * The listener setters store their callbacks and call updateButtons. That method ties each
 * button's visibility to its listener and shows the middle divider only when both listeners exist.
 */
package com.telrenex.library.weight.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centered dialog with a title, an input box (the message is its hint) and a "no" and a "yes"
 * button. "yes" hands the typed text to its listener. A button appears once its listener is set.
 * Neither button closes the dialog by itself; the listeners dismiss it when they should.
 */
public class EditDialog extends Dialog {

    private final TextView mTitle;
    private final EditText mEdit;
    private final TextView mNo;
    private final TextView mYes;
    private final View mButtonDivider;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public EditDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(0xFF333333);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(dp(20), dp(20), dp(20), 0);
        root.addView(mTitle, matchWrap());

        mEdit = new EditText(context);
        mEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEdit.setTextColor(0xFF333333);
        mEdit.setHintTextColor(0xFFBBBBBB);
        LinearLayout.LayoutParams editParams = matchWrap();
        // The 20dp side margins line the box up with the title text, whose 20dp is padding
        // instead.
        editParams.setMargins(dp(20), dp(15), dp(20), dp(20));
        root.addView(mEdit, editParams);

        View divider = new View(context);
        divider.setBackgroundColor(0xFFEEEEEE);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNo = button(0xFF999999);
        mYes = button(0xFFFF4848);
        mButtonDivider = new View(context);
        mButtonDivider.setBackgroundColor(0xFFEEEEEE);
        // Equal weights split the row in half; if one button is gone, the remaining one fills the
        // row.
        buttons.addView(mNo, new LinearLayout.LayoutParams(0, dp(48), 1f));
        buttons.addView(mButtonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mYes, new LinearLayout.LayoutParams(0, dp(48), 1f));
        root.addView(buttons, matchWrap());

        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) noOnclickListener.onNoClick();
            }
        });
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read when yes is tapped, so an untouched box gives "" even while the
                // hint is showing.
                if (yesOnclickListener != null) yesOnclickListener.onYesClick(mEdit.getText().toString());
            }
        });
        // Runs with both listeners null, so the button row starts with nothing visible.
        updateButtons();

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the screen width, truncated: a 720-pixel-wide display gives a 576-pixel-wide
            // dialog.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * Shown as the hint of the input box.
     */
    public void setMessage(String message) {
        mEdit.setHint(message);
    }

    /**
     * The listener gets the text typed into the box.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        // A null str leaves the current label in place, and a null listener hides the yes button.
        if (str != null) mYes.setText(str);
        yesOnclickListener = listener;
        updateButtons();
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        if (str != null) mNo.setText(str);
        noOnclickListener = listener;
        updateButtons();
    }

    private void updateButtons() {
        mYes.setVisibility(yesOnclickListener != null ? View.VISIBLE : View.GONE);
        mNo.setVisibility(noOnclickListener != null ? View.VISIBLE : View.GONE);
        // Shown only when both buttons are, so a lone button has no stray line beside it.
        mButtonDivider.setVisibility(yesOnclickListener != null && noOnclickListener != null ? View.VISIBLE : View.GONE);
    }

    private TextView button(int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        // dp to pixels, truncated: 20dp at density 2 gives 40.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public interface onYesOnclickListener {
        void onYesClick(String s);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
