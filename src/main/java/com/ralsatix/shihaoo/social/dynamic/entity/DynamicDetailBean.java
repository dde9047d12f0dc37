package com.ralsatix.shihaoo.social.dynamic.entity;

import java.util.List;

/**
 * Detail of a dynamic: its media, author, pinned (top) and first page (normal) of comments and the
 * credentials to play its video.
 */
public class DynamicDetailBean {
    public String title;
    public String img_url;
    public int width;
    public int length;
    public int view_num;
    public int comment_num;
    public int is_praised;

    /** 0 when the dynamic belongs to no story. */
    public int story_id;
    public UserBean user;
    public List<DiscussionBean> top;
    public List<DiscussionBean> getTop() { return top; }
    public NormalBean normal;
    public String video_id;
    public String access_key_id;
    public String access_key_secret;
    public String security_token;

    public static class UserBean {
        public int id;
        public String nickname;
        public String avatar;
        public int follow_status;
    }

    public static class NormalBean {
        public List<DiscussionBean> data;
        public List<DiscussionBean> getData() { return data; }
    }

    public static class DiscussionBean {
        public int id;
        public int user_id;
        public int parent_id;
        public String content;
        public String type_text;
        public String created_at;
        public int is_author;
        public int is_praised;
        public int praise_num;

        /** Number of replies. */
        public int count;
        public UserBean user;
        public List<ChildrenBean> children;

        /** Local: set once all replies are loaded. */
        public boolean notMore;
        public boolean isNotMore() { return notMore; }

        public static class ChildrenBean {
            public int id;
            public int user_id;
            public int parent_id;
            public String content;
            public String type_text;
            public String created_at;
            public int is_author;
            public int is_praised;
            public int praise_num;
            public UserBean user;
        }
    }
}
