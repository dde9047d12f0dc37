package com.ralsatix.shihaoo.main.v3.home.entity;

import java.util.List;

/**
 * Follow page: dynamics of followed users and recommended users.
 */
public class HomeFollowBean {
    public List<FollowDynamicBean> follow_dynamic;
    public List<FollowRecommendBean> follow_recommend;

    public static class FollowDynamicBean {
        public int id;
        public String title;
        public String img_url;
        public int praise_num;
        public int video_type;
        public float width;
        public float length;
        public UserBean user;

        public static class UserBean {
            public String avatar;
            public String nickname;
        }
    }

    public static class FollowRecommendBean {
        public int id;
        public String avatar;
        public String nickname;
        public int is_follow;
    }
}
