package com.ralsatix.shihaoo.order.entity;

import java.util.List;

/**
 * Coupons usable (en_num) and not usable (un_num) for an order.
 */
public class CouponListEntity {
    public int en_num;
    public int un_num;
    public List<CouponBean> coupon;
    public List<CouponBean> activity;

    public static class CouponBean {
        public int id;
        public int type;
        public String type_name;
        public String sort_name;
        public float money;
        public float limit_money;
        public String validity_time;
        public BusinessBean business;

        /** Local: the coupon tab the list was requested for ("1" usable, "2" not usable). */
        public String requestType;
        public void setRequestType(String requestType) { this.requestType = requestType; }
        public boolean isClick;
        public void setClick(boolean isClick) { this.isClick = isClick; }

        public static class BusinessBean {
            public String hotel_name;
        }
    }
}
