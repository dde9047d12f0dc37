package com.ralsatix.shihaoo.product.detail.entity;

import java.util.List;

/**
 * Activity coupons and ordinary coupons of a goods' business.
 */
public class ProductDetailDiscountEntity {
    public List<CouponsBean> activity;
    public List<CouponsBean> coupons;
    public List<CouponsBean> getCoupons() { return coupons; }

    public static class CouponsBean {
        public int id;

        /** 1 coupon, 0 activity. */
        public int type;
        public String name;
        public String sort_name;
        public String hotel_name;
        public String time;
        public float money;
        public float limit_money;

        /** "1" when the user already received it. */
        public String received;
    }
}
