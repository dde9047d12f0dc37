/*
 * Wraps a list of GoodsBean entries in its single data field.
 */
package com.ralsatix.shihaoo.home.entity;

import com.entity.GoodsBean;
import java.util.List;

public class BusinessGoodsListBean {
    public List<GoodsBean> data;
}
