package com.telrenex.library.change.adapter;

/**
 * 适配器条件判断接口
 */
public interface Single {

    /**
     * 适配器子Item类型判断标签
     */
    String tag();
}
