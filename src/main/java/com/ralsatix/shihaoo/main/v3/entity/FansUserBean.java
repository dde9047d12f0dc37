package com.ralsatix.shihaoo.main.v3.entity;

import java.util.List;

/**
 * One page of a user's follows or fans, with both totals.
 */
public class FansUserBean {
    public List<DataBean> data;
    public int follows_total;
    public int fans_total;

    public static class DataBean {
        public int id;
        public String avatar;
        public String nickname;
        public int follow_status;
    }
}
