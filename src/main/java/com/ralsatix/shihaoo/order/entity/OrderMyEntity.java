package com.ralsatix.shihaoo.order.entity;

import java.util.List;

/**
 * An order of the user's order list (older list).
 */
public class OrderMyEntity {

    public static class DataBean {
        public int status;
        public String status_name;

        /** Creation time in milliseconds. */
        public long time;
        public int goods_num;
        public float pay_price;
        public BusinessBean business;
        public List<OrderGoodsBean> order_goods;

        public static class BusinessBean {
            public String hotel_name;
            public String avatar;
        }

        public static class OrderGoodsBean {
            public int goods_num;

            /** 1 while the goods are not yet served. */
            public int status;
            public GoodsBean goods;

            public static class GoodsBean {
                public String name;
                public String icon;
                public String buy_point;
            }
        }
    }
}
