package com.ralsatix.shihaoo.social.dynamic.entity;

import java.util.List;

/**
 * One page of comments of a dynamic.
 */
public class PageCommentBean {
    public List<DynamicDetailBean.DiscussionBean> data;
    public List<DynamicDetailBean.DiscussionBean> getData() { return data; }
}
