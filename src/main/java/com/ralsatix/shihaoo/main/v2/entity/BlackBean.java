/*
 * Holds the block list as entries, each wrapping a user with id, avatar and nickname; an entry's
 * id is separate from user.id.
 */
package com.ralsatix.shihaoo.main.v2.entity;

import java.util.List;

/**
 * The user's block list.
 */
public class BlackBean {
    public List<DatalistBean> datalist;

    public static class DatalistBean {
        public int id;
        public UserBean user;

        public static class UserBean {
            public int id;
            public String avatar;
            public String nickname;
        }
    }
}
