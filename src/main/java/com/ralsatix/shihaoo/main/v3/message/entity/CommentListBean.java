package com.ralsatix.shihaoo.main.v3.message.entity;

import java.util.List;

/**
 * One page of comments on the user's dynamics.
 */
public class CommentListBean {
    public List<DataBean> data;
    public int last_page;

    public static class DataBean {
        public String content;
        public String type_text;
        public String created_at;
        public UserBean user;

        /** Null when the dynamic was deleted. */
        public DynamicBean dynamic;

        public static class UserBean {
            public String avatar;
            public String nickname;
        }

        public static class DynamicBean {
            public int id;
            public String img_url;
        }
    }
}
