package com.ralsatix.shihaoo.main.v3.home.entity;

import java.util.List;

/**
 * Discover page: the dynamics shown in the waterfall.
 */
public class HomeEntityIndexBean {
    public List<DynamicBean> dynamic;

    public static class DynamicBean {
        public int id;
        public String title;
        public String img_url;
        public int praise_num;

        /** 2 is a video. */
        public int video_type;

        /** Size of the cover, used for the cell's aspect ratio. */
        public float width;
        public float length;
        public UserBean user;

        public static class UserBean {
            public String avatar;
            public String nickname;
        }
    }
}
