package com.ralsatix.shihaoo.home.entity;

import com.entity.BusinessBean;
import java.util.List;

/**
 * One page of business search results.
 */
public class BusinessSearchEntity {
    public List<BusinessBean> data;
    public List<BusinessBean> getData() { return data; }
    public int last_page;
}
