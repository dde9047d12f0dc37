/*
 * Builds a bottom menu in code with two action rows and a grey cancel row, each a full-width
 * centred text row. Each action row dismisses the dialog first and then calls its listener method;
 * cancel only dismisses. The listener is read at click time, so it can be set before or after
 * show().
 */
package com.ralsatix.shihaoo.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom menu of the centre tab: start a story (滴答) with the recorder, or publish a dynamic.
 * Picking an entry closes the menu before the listener runs.
 */
public class MenuDialog extends Dialog {

    public interface OnMenuItemClickListener {
        /** Record a new story. */
        void onRecorderClick();

        /** Record a video for a new dynamic. */
        void onEditroClick();
    }

    private OnMenuItemClickListener mListener;

    public MenuDialog(Activity activity) {
        super(activity);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView further down, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Density converts dp to pixels for the row height, so rows keep the same physical size on
        // every screen.
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item("发起滴答", density, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, tapping the row only closes the menu.
                if (mListener != null) mListener.onRecorderClick();
            }
        }));
        root.addView(item("发布动态", density, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) mListener.onEditroClick();
            }
        }));
        TextView cancel = item("取消", density, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setTextColor(Color.parseColor("#999999"));
        root.addView(cancel);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // Replacing the default window background lets only the white rows show; bottom
            // gravity with full width and wrapped height pins the menu to the screen's lower edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(String text, float density, View.OnClickListener click) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        // The cast truncates: 52 dp at density 2.625 is 136.5, giving a 136 px row.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (52 * density)));
        tv.setOnClickListener(click);
        return tv;
    }
}
