/*
 * Keeps one row of a BaseQuickAdapter list marked as selected, tracked by its adapter position in
 * expandPosition, which is -1 when no row is selected. Each time a row is bound, convert first
 * styles it through onItemSelectedView or onItemUnselectedView. It then hands the row to the
 * subclass's convertSingle and attaches a click handler. When isClick is true, a click moves the
 * selection with togglePosition, which refreshes the old and the new row, and then tells the
 * OnSingleClickListener. setSelectStr instead picks a row by matching a string against each
 * entity's Single.tag().
 */
package com.telrenex.library.change.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseSingleQuickAdapter<T, V extends RecyclerView.ViewHolder> extends BaseQuickAdapter implements SingleView {

    //匹配集合中的对象数据
    protected List<T> mEntities;
    private int UN_SELECTED = -1;
    private BaseSingleQuickAdapter.OnSingleClickListener listener;
    private boolean isClick = true;
    /**
     * Starts at UN_SELECTED (-1), so getSelectType cannot return an entity until a row has been
     * chosen.
     */
    private int expandPosition = UN_SELECTED;

    public BaseSingleQuickAdapter(int layoutResId, @Nullable List entities) {
        super(layoutResId, entities);

        mEntities = entities;
    }

    public BaseSingleQuickAdapter(@Nullable List entities) {
        super(entities);
        mEntities = entities;
    }

    public abstract void convertSingle(BaseViewHolder helper, T item);

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        if (helper.getAdapterPosition() == expandPosition) {
            onItemSelectedView(helper);
        } else {
            onItemUnselectedView(helper);
        }

        convertSingle(helper, (T) item);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isClick) {
                    // The position is read when the click happens, not captured when the row is
                    // bound, so it stays correct after rows shift.
                    togglePosition(helper.getAdapterPosition());
                    if (listener != null) {
                        listener.onClick(helper.itemView, helper.getAdapterPosition());
                    }
                }
            }
        });
    }

    //重写选中判断条件
    protected Object judgementCondition(T entity) {
        // Entities must implement Single, or this cast throws ClassCastException.
        return ((Single) entity).tag();
    }

    protected void itemOnClickListener(V holder, int position) {
        // Requires a listener to have been set through setOnSingleClickListener.
        listener.onClick(holder.itemView, position);
    }

    private void togglePosition(int position) {

        if (expandPosition != position) {

            notifyItemChanged(expandPosition);
            expandPosition = position;
            notifyItemChanged(expandPosition);
        }
    }

    public T getSelectType() {
        return mEntities.get(expandPosition);
    }

    public int getSelectPosition() {
        return expandPosition;
    }

    public void setSelectPosition(int position) {
        // Does not call notifyItemChanged, so visible rows show the new selection only when they
        // are next rebound.
        expandPosition = position;
    }

    public void setSelectStr(String condition) {

        if (condition.isEmpty()) {
            return;
        }

        for (int i = 0; i < mEntities.size(); i++) {

            Object entity = judgementCondition(mEntities.get(i));

            if (entity == null) throw new NullPointerException("没有设置判断条件，请 entity 实现 Single 接口设置tag标志。");

            // The first entity whose tag equals the condition wins, and any later matches are
            // ignored.
            if (condition.equals(entity)) {
                notifyItemChanged(expandPosition);
                expandPosition = i;
                notifyItemChanged(expandPosition);
                return;
            }
        }

        // Reached when no tag matched: an existing selection is kept, and the method throws only
        // when nothing was selected before.
        if (expandPosition == -1)
            throw new NullPointerException("List 内没有此元素");
    }


    public boolean isOnClick() {
        return isClick;
    }

    public void setOnClick(boolean onClick) {
        isClick = onClick;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.listener = listener;
    }

    /**
     * item条目点击时触发的
     */
    public interface OnSingleClickListener {

        void onClick(View view, int position);
    }
}
