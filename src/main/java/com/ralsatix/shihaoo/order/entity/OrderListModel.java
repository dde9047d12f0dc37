package com.ralsatix.shihaoo.order.entity;

import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderListModel {
    public List<DataListBean> dataList;
    public int total;

    public static class DataListBean {
        public int id;
        public int status;
        public String status_name;
        public String created_at;

        /** Creation time in seconds. */
        public long create_at;
        public int goods_num;
        public int completed_goods_num;
        public float pay_price;
        public BusinessBean business;
        public List<OrderGoodsBean> order_goods;

        /** Null when the order has no pension red packets. */
        public PensionRedPacketBean pension_red_packet;

        public static class BusinessBean {
            public int id;
            public String hotel_name;
            public String avatar;
        }

        public static class OrderGoodsBean {
            public GoodsBean goods;

            public static class GoodsBean {
                public String name;
            }
        }

        public static class PensionRedPacketBean {
            public int count;
            public int unopened_count;

            /** Seconds left to open the packets. */
            public Long countdown;
        }
    }
}
