/*
 * Shows a message dialog that is configured through chained setters and built from scratch in
 * show. Each show replaces the content view with a new layout made from the current title,
 * content, button count and button texts. It also gives the window a transparent background, so
 * the white panel's rounded corners show, and sizes it to 80% of the screen width. The buttons
 * share the row equally, and the last one is red. A click looks up the listener array by button
 * index at that moment.
 */
package com.ralsatix.flydialog_lib.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatix.flydialog_lib.dialog.listener.OnBtnClickL;

/**
 * A centred message dialog built in code: an optional title, the content and one to three buttons
 * in a row. Each button runs its OnBtnClickL; a button without one just closes the dialog.
 * The texts are read when the dialog is shown, the listeners when a button is clicked.
 */
public class NormalDialog extends Dialog {
    private String title = "温馨提示";
    private boolean titleShow = true;
    private String content = "";
    private int btnNum = 2;
    /**
     * Holds at most three texts. btnText overwrites from the first slot, so btnText("A") changes
     * only the left button's text.
     */
    private String[] btnTexts = {"取消", "确定", "继续"};
    /**
     * Stays empty until setOnBtnClickL is called, so by default every button just dismisses.
     */
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
        // The platform title bar is removed; when the title is shown, build draws it instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog isTitleShow(boolean show) {
        this.titleShow = show;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    /** Number of buttons, 1 to 3. */
    public NormalDialog btnNum(int num) {
        // Clamped: btnNum(0) gives one button and btnNum(5) gives three, so build never reads past
        // btnTexts.
        this.btnNum = Math.max(1, Math.min(3, num));
        return this;
    }

    public NormalDialog btnText(String... texts) {
        // Texts beyond the third are ignored, and fewer texts leave the remaining defaults in
        // place.
        System.arraycopy(texts, 0, btnTexts, 0, Math.min(texts.length, btnTexts.length));
        return this;
    }

    /** Listeners in button order, left to right. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        // A listener replaces the default dismiss, so the dialog stays open unless the listener
        // closes it.
        this.listeners = listeners;
    }

    @Override
    public void show() {
        setContentView(build());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    private View build() {
        Context ctx = getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        if (titleShow) {
            TextView titleView = new TextView(ctx);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView);
        }
        TextView contentView = new TextView(ctx);
        contentView.setText(content);
        contentView.setTextColor(Color.parseColor("#FF333333"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(pad, pad, pad, pad);
        root.addView(contentView);
        View line = new View(ctx);
        line.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        // A 1-pixel divider between the content and the button row.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(ctx);
        for (int i = 0; i < btnNum; i++) {
            TextView btn = new TextView(ctx);
            btn.setText(btnTexts[i]);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Only the rightmost button gets red text, whatever the count; with two buttons that
            // is index 1.
            btn.setTextColor(i == btnNum - 1 ? Color.parseColor("#FFFF4848") : Color.parseColor("#FF333333"));
            btn.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up on click: listeners are often set after show().
                    OnBtnClickL l = index < listeners.length ? listeners[index] : null;
                    // l is null for an index past the end of the listener array or for a null
                    // entry, and then the button just dismisses.
                    if (l != null) {
                        l.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons);
        return root;
    }
}
