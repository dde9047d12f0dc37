/*
 * Holds an order notice; order_goods wraps each goods in OrderGoodsBean, so name and icon are read
 * through its goods field.
 */
package com.ralsatix.shihaoo.main.v2.message.order;

import java.util.List;

/**
 * An order notification: the order and its goods.
 */
public class OrderEntity {
    public int id;
    public String completed_time;
    public int goods_num;
    public float pay_price;
    public List<OrderGoodsBean> order_goods;

    public static class OrderGoodsBean {
        public GoodsBean goods;

        public static class GoodsBean {
            public String name;
            public String icon;
        }
    }
}
