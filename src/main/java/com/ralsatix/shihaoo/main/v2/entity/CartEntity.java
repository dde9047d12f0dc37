/*
 * Holds the cart as businesses, each with its goods, and each goods with its cart row of id and
 * number.
 */
package com.ralsatix.shihaoo.main.v2.entity;

import java.util.List;

/**
 * Cart contents grouped by business. isSelected flags are local selection state.
 */
public class CartEntity {
    public List<DataListBean> dataList;
    public int total;
    public void setTotal(int total) { this.total = total; }

    public static class DataListBean {
        public int id;
        public void setId(int id) { this.id = id; }
        public String hotel_name;
        public String avatar;
        /**
         * Selection is kept on two levels, here and on each goods; they are plain fields with no
         * link, so code that toggles one must update the other itself.
         */
        public boolean isSelected;
        public List<GoodsListBean> goodsList;
        public List<GoodsListBean> getGoodsList() { return goodsList; }

        public static class GoodsListBean {
            public int id;
            public void setId(int id) { this.id = id; }
            public String name;
            public String icon;
            public String origin_price;
            public String buy_point;
            public boolean isSelected;
            public CartsBean carts;
            public void setCarts(CartsBean carts) { this.carts = carts; }

            /**
             * Carries its own id, separate from the goods id above, plus number, the count for
             * this goods.
             */
            public static class CartsBean {
                public int id;
                public void setId(int id) { this.id = id; }
                public int number;
                public void setNumber(int number) { this.number = number; }
            }
        }
    }
}
