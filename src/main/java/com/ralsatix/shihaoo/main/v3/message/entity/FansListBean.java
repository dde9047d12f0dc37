package com.ralsatix.shihaoo.main.v3.message.entity;

import java.util.List;

/**
 * One page of new fans.
 */
public class FansListBean {
    public List<DataBean> data;
    public int last_page;

    public static class DataBean {
        public int id;
        public int user_id;
        public String created_at;
        public UserBean user;

        public static class UserBean {
            public String avatar;
            public String nickname;
            public int follow_status;
            public int getFollow_status() { return follow_status; }
            public void setFollow_status(int follow_status) { this.follow_status = follow_status; }
        }
    }
}
