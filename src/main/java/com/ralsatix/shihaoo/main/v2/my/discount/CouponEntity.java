package com.ralsatix.shihaoo.main.v2.my.discount;

import java.util.List;

/**
 * The user's coupons: counts per tab, then activity coupons and ordinary coupons.
 */
public class CouponEntity {
    public int num1;
    public int num2;
    public int num3;
    public List<CouponBean> activity;
    public List<CouponBean> coupon;

    public static class CouponBean {
        public float money;
        public float limit_money;
        public String type_name;
        public String sort_name;
        public String time;

        /** 1 usable, 2 expired, 3 used. */
        public int status;
        public BusinessBean business;

        public static class BusinessBean {
            public int id;
            public String hotel_name;
        }
    }
}
