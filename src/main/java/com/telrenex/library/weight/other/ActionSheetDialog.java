/*
 * Builds the sheet in two stages. builder() creates the layout, the cancel button and the Dialog,
 * while addSheetItem only records items and show() turns the recorded list into rows each time it
 * runs. setCancelable, setCanceledOnTouchOutside and show all act on the dialog or its item
 * layout, so builder() has to be called before any of them. A tapped row runs its listener before
 * dismissing the sheet.
 */
package com.telrenex.library.weight.other;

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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: a rounded list of items above a separate "取消" button. Usage:
 * new ActionSheetDialog(ctx).builder().addSheetItem(...).show(). Items are numbered from 1 in the
 * order they were added; choosing one closes the sheet and reports its number.
 */
public class ActionSheetDialog {

    private final Context context;
    /**
     * Created by builder(); it is null before then, so every method that touches it needs
     * builder() first.
     */
    private Dialog dialog;
    private LinearLayout itemsLayout;
    /**
     * Items are only ever added, so a second show() lists every item added so far.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The same 10dp pads the sides and bottom of the sheet but not its top, and also separates
        // the cancel button from the item list.
        int margin = dp(10);
        root.setPadding(margin, 0, margin, margin);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackground(rounded());
        root.addView(itemsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cancel button only dismisses; it is not numbered and calls no item listener.
        TextView cancel = itemView("取消", 0xFF333333);
        cancel.setBackground(rounded());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);

        // The Dialog is made after its views so its content is the finished root; FEATURE_NO_TITLE
        // has to be requested before setContentView, as the Dialog API requires.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Zero decor padding, MATCH_PARENT width and bottom gravity make the sheet span the
            // screen width along the bottom edge, and the transparent window background leaves
            // only the rounded white backgrounds visible.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Clearing first means repeated show() calls rebuild the rows instead of appending
        // duplicates.
        itemsLayout.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            // Numbering is the list index plus one, so the third item added reports 3.
            final int which = i + 1;
            final SheetItem item = sheetItems.get(i);
            // Dividers go only between rows: n items give n - 1 one-pixel lines.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFEEEEEE);
                itemsLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // The enum holds a hex string such as "#037BFF", which parseColor turns into the text
            // color, so each item needs a non-null color by the time show() runs.
            TextView tv = itemView(item.name, Color.parseColor(item.color.getName()));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, and a row whose listener is null still
                    // closes the sheet.
                    if (item.listener != null) item.listener.onClick(which);
                    dialog.dismiss();
                }
            });
            itemsLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
        dialog.show();
    }

    private TextView itemView(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Each call makes a new drawable, so the item list and the cancel button each get their own
     * background.
     */
    private GradientDrawable rounded() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(dp(10));
        return d;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public interface OnSheetItemClickListener {
        /**
         * which starts at 1 for the first item added.
         */
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
