package com.ralsatix.shihaoo.social.dynamic.entity;

import java.util.List;

/**
 * One page of replies to a comment.
 */
public class OpenCommentBean {
    public List<DynamicDetailBean.DiscussionBean.ChildrenBean> data;
    public List<DynamicDetailBean.DiscussionBean.ChildrenBean> getData() { return data; }
    public int current_page;
    public int last_page;
}
