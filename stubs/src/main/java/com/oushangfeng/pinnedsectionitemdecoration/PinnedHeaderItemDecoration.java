// Stand-in for PinnedSectionItemDecoration (not served by Maven Central): an ItemDecoration that draws a divider
// drawable under each row and keeps the header (rows of the pinned view type) of the section at the top of the
// list pinned over the content; the next header pushes it up as it arrives.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pinned header is only painted onto the canvas, so taps on it fall through to the rows
 * beneath; the library can also route clicks on the pinned header and its child views to a click
 * listener.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int mPinnedViewType;
    private final int mDividerId;
    private Drawable mDivider;
    private RecyclerView.ViewHolder mPinnedHolder;
    private int mPinnedPosition = RecyclerView.NO_POSITION;

    private PinnedHeaderItemDecoration(Builder builder) {
        mPinnedViewType = builder.pinnedViewType;
        mDividerId = builder.dividerId;
    }

    private Drawable divider(RecyclerView parent) {
        if (mDivider == null && mDividerId != 0) mDivider = ContextCompat.getDrawable(parent.getContext(), mDividerId);
        return mDivider;
    }

    private static int dividerHeight(Drawable d) {
        return d == null ? 0 : Math.max(d.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight(divider(parent)));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Drawable d = divider(parent);
        int h = dividerHeight(d);
        if (h == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + (int) child.getTranslationY();
            d.setBounds(child.getLeft(), top, child.getRight(), top + h);
            d.draw(c);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) return;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = RecyclerView.NO_POSITION;
        for (int p = Math.min(first, adapter.getItemCount() - 1); p >= 0; p--) {
            if (adapter.getItemViewType(p) == mPinnedViewType) {
                headerPosition = p;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) return;
        if (mPinnedHolder == null) mPinnedHolder = adapter.createViewHolder(parent, mPinnedViewType);
        View header = mPinnedHolder.itemView;
        if (headerPosition != mPinnedPosition || header.isLayoutRequested()) {
            mPinnedPosition = headerPosition;
            adapter.bindViewHolder(mPinnedHolder, headerPosition);
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        // The next header in view pushes the pinned one up once it reaches its bottom edge.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p > headerPosition && p != RecyclerView.NO_POSITION && adapter.getItemViewType(p) == mPinnedViewType) {
                int top = child.getTop() - parent.getPaddingTop();
                if (top < header.getHeight()) offset = top - header.getHeight();
                break;
            }
        }
        int save = c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        c.clipRect(0, 0, header.getWidth(), header.getHeight());
        header.draw(c);
        c.restoreToCount(save);
    }

    /**
     * Takes only the pinned view type and a divider; the library's builder also accepts clickable
     * child ids and a header click listener.
     */
    public static class Builder {
        private final int pinnedViewType;
        private int dividerId;

        public Builder(int pinnedViewType) {
            this.pinnedViewType = pinnedViewType;
        }

        public Builder setDividerId(int dividerId) {
            this.dividerId = dividerId;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
