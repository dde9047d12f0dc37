package com.ralsatix.shihaoo.main.v3.entity;

import java.util.List;

/**
 * One page of users registered through the user's invitation.
 */
public class InviteFansBean {
    public List<FansBean> dataList;

    public static class FansBean {
        public String created_at;
        public String royalty;
        public UserBean user;

        public static class UserBean {
            public String avatar;
            public String nickname;
        }
    }
}
