package com.ralsatix.shihaoo.order.entity;

/**
 * Detail of an after-sale record.
 */
public class RefundDetailEntity {
    public int goods_num;
    public String completed_at;
    public BusinessBean business;
    public GoodsBean goods;
    public OrderRefundBean order_refund;

    public static class BusinessBean {
        public String hotel_name;
        public String avatar;
    }

    public static class GoodsBean {
        public String name;
        public String icon;
    }

    public static class OrderRefundBean {

        /** 1 handled by the business, 2 platform involved, 3 refunded, 4 cancelled. */
        public int refund_status;
        public String refund_number;
        public String back_money;
        public String user_note;

        /** Comma separated image urls. */
        public String user_img;
        public String created_at;
        public String create_timestamp;
    }
}
