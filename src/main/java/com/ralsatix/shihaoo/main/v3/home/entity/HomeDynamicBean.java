package com.ralsatix.shihaoo.main.v3.home.entity;

import java.util.List;

/**
 * One page of discover dynamics.
 */
public class HomeDynamicBean {
    public List<HomeEntityIndexBean.DynamicBean> data;
    public List<HomeEntityIndexBean.DynamicBean> getData() { return data; }
    public int last_page;
}
