/*
 * A horizontal LinearLayout that rebuilds one weighted TextView per entry on each setTabData call.
 * It restyles those children from currentTab and paints the indicator under the current child's
 * laid-out position. currentTab is the one piece of state shared by the click handlers, the
 * styling pass and drawing. Entity icons are never read; only titles are shown.
 */
package com.telrenex.library.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telrenex.library.tool.TabEntity;

import java.util.ArrayList;

/**
 * Text tab strip: tabs share the width equally, the current one is drawn in the accent color,
 * bold, with a short line under it. Tapping another tab makes it current and reports onTabSelect;
 * tapping the current tab reports onTabReselect. setCurrentTab reports nothing.
 */
public class CustomTabLayout extends LinearLayout {

    /**
     * Opaque ARGB colors. The selected color also paints the indicator.
     */
    private static final int SELECTED_COLOR = 0xFFFF4848;
    private static final int UNSELECTED_COLOR = 0xFF333333;

    /**
     * A private copy of the entities, so later changes to the caller's list do not touch the tabs
     * until setTabData runs again.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Kept across setTabData unless it falls outside the new tab count.
     */
    private int currentTab = 0;
    private OnTabSelectListener listener;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes converted from dp once at construction. At density 3, 20dp by 2dp gives 60 by 6
     * px.
     */
    private final float indicatorWidth;
    private final float indicatorHeight;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default. Without this call the indicator would never be
        // painted.
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
        indicatorWidth = dp(20);
        indicatorHeight = dp(2);
    }

    /**
     * Copies the entries and rebuilds every tab view. The listener is not notified.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        notifyDataSetChanged();
    }

    /**
     * Text-only tabs with these titles.
     */
    public void setTabData(String... titles) {
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (String title : titles) {
            // Both icons are 0 because this layout only uses the title.
            list.add(new TabEntity(title, 0, 0));
        }
        setTabData(list);
    }

    private void notifyDataSetChanged() {
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            // A final copy of the index for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares against currentTab at click time, not at the time the tab was
                    // built.
                    if (currentTab != position) {
                        // Restyles first, so the listener already sees getCurrentTab() equal to
                        // position.
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the strip equally. With 4 tabs on 1080px, each tab gets
            // 270px.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // For example, a current index of 3 with new data of 2 tabs resets to 0. An empty list
        // also gives 0, which onDraw skips because there is no child.
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabStyles();
    }

    /**
     * Casts each child to TextView, matching the views notifyDataSetChanged adds.
     */
    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // Requests a redraw so the indicator moves to the new tab.
        invalidate();
    }

    /**
     * The index is not range-checked. An out-of-range value leaves no tab styled, and onDraw then
     * draws no indicator.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabEntities.size();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing for an empty strip or an index that matches no child.
        if (currentTab < 0 || currentTab >= getChildCount()) return;
        View tab = getChildAt(currentTab);
        // A tab spanning 270 to 540 has center 405. With a 60px indicator the bar spans 375 to
        // 435, flush with the bottom edge.
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        canvas.drawRect(center - indicatorWidth / 2, getHeight() - indicatorHeight,
                center + indicatorWidth / 2, getHeight(), indicatorPaint);
    }

    /**
     * Converts dp to pixels using the current display density.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
