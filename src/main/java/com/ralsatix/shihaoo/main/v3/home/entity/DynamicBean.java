package com.ralsatix.shihaoo.main.v3.home.entity;

import com.ralsatix.shihaoo.main.v3.person.entity.StoryBean;
import java.util.List;

/**
 * One page of a user's dynamics.
 */
public class DynamicBean {
    public List<StoryBean.DataBean.DynamicsBean> data;
    public List<StoryBean.DataBean.DynamicsBean> getData() { return data; }
}
