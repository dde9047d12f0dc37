package com.ralsatix.shihaoo.order.entity;

import com.entity.GoodsBean;

/**
 * An after-sale record of one order goods.
 */
public class RefundEntity {
    public int id;
    public int order_goods_id;
    public String goods_num;

    /** Creation time in milliseconds. */
    public long create_timestamp;
    public String refund_status;
    public BusinessBean business;
    public GoodsBean goods;

    public static class BusinessBean {
        public String hotel_name;
        public String avatar;
    }
}
