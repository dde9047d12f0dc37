package com.ralsatix.shihaoo.main.v2.entity;

import java.util.List;

/**
 * One page of a goods list.
 */
public class GoodsModel {
    public List<GoodsData> dataList;
    public int total;
    public int page_size;
}
