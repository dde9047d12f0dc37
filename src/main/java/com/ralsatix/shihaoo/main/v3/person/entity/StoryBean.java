package com.ralsatix.shihaoo.main.v3.person.entity;

import java.util.List;

/**
 * One page of a user's stories, each with its dynamics. isShow is the local menu state.
 */
public class StoryBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String created_at;

        /** 0 while the story runs. */
        public int end_at;
        public boolean isShow;
        public void setShow(boolean isShow) { this.isShow = isShow; }
        public List<DynamicsBean> dynamics;

        public static class DynamicsBean {
            public int id;
            public String img_url;
            public int praise_num;
        }
    }
}
