package com.ralsatix.shihaoo.main.v3.person.entity;

import java.util.List;

/**
 * One page of pension records with the user's pension summary.
 */
public class PensionListBean {
    public List<PensionBean> dataList;
    public int total;
    public UserBean user;

    public static class UserBean {
        public String avatar;
        public String nickname;
        public int is_vip;
        public String vip_expired_at;
        public String pension_money;
        public String unconfirmed_pension_money;
    }
}
