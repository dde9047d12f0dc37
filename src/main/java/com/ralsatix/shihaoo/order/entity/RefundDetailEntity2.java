/*
 * Carries what an after-sale application shows for one order goods: the goods and its business,
 * the order's description and paid price, and the refund amount. Every nested type holds fields
 * only, with no behaviour.
 */
package com.ralsatix.shihaoo.order.entity;

/**
 * An order goods as shown when applying for after-sale.
 */
public class RefundDetailEntity2 {
    public int goods_num;
    public String note;

    /** Comma separated image urls. */
    public String img_url;
    public String completed_at;
    public BusinessBean business;
    public GoodsBean goods;
    public OrderBean order;
    public OrderRefundBean order_refund;

    public static class BusinessBean {
        public String hotel_name;
        public String avatar;
    }

    public static class GoodsBean {
        public String name;
        public String icon;
        public String buy_point;
        public float origin_price;
    }

    public static class OrderBean {
        public String des;
        public float pay_price;
    }

    public static class OrderRefundBean {
        /**
         * Kept as text, while pay_price is a float, so comparing the two needs a conversion first.
         */
        public String back_money;
    }
}
