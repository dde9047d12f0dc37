/*
 * Callbacks that an adapter uses to style a row as selected or as unselected while binding it.
 */
package com.telrenex.library.change.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

public interface SingleView {

    /**
     * 选择了 Item 以后调用的方法
     */
    void onItemSelectedView(BaseViewHolder helper);

    /**
     * item普通状态下调用的方法
     */
    void onItemUnselectedView(BaseViewHolder helper);
}
