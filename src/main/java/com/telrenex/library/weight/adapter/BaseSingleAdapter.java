package com.telrenex.library.weight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView adapter that keeps at most one selected row. A click selects the row (a click on
 * the selected row leaves it selected), restyles the old and new rows through
 * onItemUnselectedView / onItemSelectedView, then calls itemOnClickListener. With
 * setOnClick(false) clicks are ignored.
 */
public abstract class BaseSingleAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private static final int UN_SELECTED = -1;

    protected Context mContext;
    protected List<T> mEntities;
    private int selectPosition = UN_SELECTED;
    private boolean isClick = true;

    public BaseSingleAdapter(Context context, List<T> entities) {
        this.mContext = context;
        this.mEntities = entities;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        if (position == selectPosition) {
            onItemSelectedView(holder);
        } else {
            onItemUnselectedView(holder);
        }
        onBindView(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                if (!isClick || clicked == RecyclerView.NO_POSITION) return;
                if (clicked != selectPosition) {
                    int old = selectPosition;
                    selectPosition = clicked;
                    if (old != UN_SELECTED) notifyItemChanged(old);
                    notifyItemChanged(clicked);
                }
                itemOnClickListener(holder, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntities == null ? 0 : mEntities.size();
    }

    public void setOnClick(boolean onClick) {
        isClick = onClick;
    }

    /**
     * Binds the row's data; runs after the selection styling.
     */
    public abstract void onBindView(VH holder, int position);

    public abstract void onItemSelectedView(VH holder);

    public abstract void onItemUnselectedView(VH holder);

    protected abstract void itemOnClickListener(VH holder, int position);
}
