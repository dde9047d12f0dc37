/*
 * Holds an order detail: status and texts, amounts, the nurse, business and delivery address, red
 * packets, and the order goods with their service records. The outer class and every nested type
 * implement Serializable because the whole object travels as an extra. Any new nested field must
 * be Serializable too, or serializing it throws NotSerializableException at runtime.
 */
package com.ralsatix.shihaoo.product.detail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of an order (v5). Passed to the feedback screen as a Serializable extra.
 */
public class DetailBeanV5 implements Serializable {
    public int id;
    public String order_id;
    public int status;
    public String title;
    /**
     * title is the only field with a setter, so it is the one meant to be replaced after the
     * object is built.
     */
    public void setTitle(String title) { this.title = title; }
    public String sub_title;
    public String remark;
    public String created_at;

    /** Creation time in seconds. */
    public long create_at;

    /** Milliseconds left to pay. */
    public long countdown;
    public int goods_num;
    /**
     * Money values are text here, except deliver_fee, which is a float, so any arithmetic across
     * them needs parsing first.
     */
    public String origin_price;
    public String serve_price;
    public String coupons_money;
    public String use_pension_money;
    public String pay_price;
    /**
     * create_at above is in seconds, but countdown is in milliseconds, so combining the two needs
     * a unit conversion.
     */
    public float deliver_fee;

    /** Null until a nurse takes the order. */
    public NurseBean nurse;
    public BusinessBean business;
    public AddressBean address;
    public PensionRedPacketBean pension_red_packet;
    public List<OrderGoodsBean> order_goods;

    public static class NurseBean implements Serializable {
        public String name;
        public String avatar;
        public int nurse_count;
    }

    public static class BusinessBean implements Serializable {
        public int id;
        public String hotel_name;
        public String avatar;
        public String tel;
    }

    public static class AddressBean implements Serializable {
        public String elder_name;
        public String bed_no;
        public String user_name;
        public String relation_name;
        public String phone;
    }

    public static class PensionRedPacketBean implements Serializable {
        public int count;
        public int unopened_count;
    }

    public static class OrderGoodsBean implements Serializable {
        public int id;
        public int goods_id;
        /**
         * order_id is text here and in the outer class, while id and goods_id are ints.
         */
        public String order_id;
        public int goods_num;
        public int serviced_num;
        public GoodsBean goods;
        public List<ServicesBean> services;

        public static class GoodsBean implements Serializable {
            public int id;
            public String name;
            public String icon;
            public String origin_price;

            /**
             * Local state of the evaluation screen: the rating and the picked (pathList) and uploaded
             * (httpList) images.
             */
            public float backStar;
            /**
             * Nothing here fills these lists, so they stay null until the evaluation screen sets
             * them; check for null before use.
             */
            public List<String> pathList;
            public List<String> httpList;
        }

        public static class ServicesBean implements Serializable {
            public String content;
            public String created_at;

            /** Comma separated image urls. */
            public String img_url;
        }
    }
}
