/*
 * Holds the invitation page reply: share info, the invited user count, the royalty total as a
 * string, a rule page url and the ranking list.
 */
package com.ralsatix.shihaoo.main.v3.entity;

import java.util.List;

/**
 * The user's invitation page: share info, totals and the ranking list.
 */
public class InviteCodeEntity {
    public ShareInfoBean share_info;
    public int invitation_user_total;
    public String royalty_total;
    public String rule_url;
    public RankingListBean ranking_list;

    /**
     * Only title and description have setters, so they can be replaced after parsing; the three
     * url fields keep their parsed values.
     */
    public static class ShareInfoBean {
        public String title;
        public void setTitle(String title) { this.title = title; }
        public String description;
        public void setDescription(String description) { this.description = description; }
        public String img_url;
        public String share_url;
        public String default_url;
    }

    /**
     * total is a separate field, so it need not equal the size of list.
     */
    public static class RankingListBean {
        public int total;
        public List<RankBean> list;
    }
}
