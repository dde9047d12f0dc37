package com.ralsatix.shihaoo.home.entity;

import com.entity.GoodsBean;
import java.util.List;

/**
 * One page of goods search results.
 */
public class SearchEntity {
    public List<GoodsBean> data;
    public List<GoodsBean> getData() { return data; }
    public int last_page;
}
