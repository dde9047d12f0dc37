package com.ralsatix.shihaoo.order.entity;

/**
 * Detail of a paid order: its goods and discounts.
 */
public class OrderDetailEntity {

    public static class OrderGoodsBean {
        public int goods_num;
        public String note;
        public String completed_at;

        /** Comma separated image urls. */
        public String img_url;
        public GoodsBean goods;

        public static class GoodsBean {
            public String name;
            public String icon;
            public String buy_point;
            public float origin_price;
        }
    }

    public static class DiscountsBean {
        public String name;
        public String limit_money;
    }
}
