/*
 * Gathers what a cart submit shows for confirmation: the business, the goods, the selectable
 * addresses and the price parts. Nothing here computes a total; goods_price, serve_price,
 * deliver_fee and total_price are only held as given.
 */
package com.ralsatix.shihaoo.order.entity;

import com.entity.GoodsBean;
import java.util.List;

/**
 * Order confirmation page of a cart submit. type and isClick of the addresses are local state.
 */
public class CartSubmitEntity {
    public BusinessBean business;
    public List<GoodsBean> goods;
    /**
     * Unlike the float price fields, the goods count is kept as text.
     */
    public String goods_numbers;
    public AddressBean address;
    public float goods_price;
    public float serve_price;
    public float deliver_fee;
    public float total_price;

    public static class BusinessBean {
        public int id;
        public String hotel_name;
        public String avatar;
    }

    public static class AddressBean {
        public List<UserAddressBean> elder_address;
        public List<UserAddressBean> user_address;

        public static class UserAddressBean {
            public int id;
            public String name;
            public String bed_no;

            /** 0 elder address, 1 the user's own address. */
            public int type;
            /**
             * Selection flag switched through setClick. Nothing here keeps a single address
             * selected, so callers must clear the other entries themselves.
             */
            public boolean isClick;
            public void setClick(boolean isClick) { this.isClick = isClick; }
            public BusinessBean business;

            /**
             * This nested business differs from the outer BusinessBean and keeps only the hotel
             * name.
             */
            public static class BusinessBean {
                public String hotel_name;
            }
        }
    }
}
