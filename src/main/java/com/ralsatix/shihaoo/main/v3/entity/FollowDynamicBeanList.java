package com.ralsatix.shihaoo.main.v3.entity;

import com.ralsatix.shihaoo.main.v3.home.entity.HomeFollowBean;
import java.util.List;

/**
 * One page of dynamics from followed users.
 */
public class FollowDynamicBeanList {
    public List<HomeFollowBean.FollowDynamicBean> data;
    public List<HomeFollowBean.FollowDynamicBean> getData() { return data; }
}
