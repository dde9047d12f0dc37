package com.ralsatix.shihaoo.home.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Store page of one business (business_index): its header, recommended goods and goods grouped by
 * category. Categories and their goods are shown flattened in one list, so both are
 * MultiItemEntity with the title and content types of ProductRightAdapter.
 * "0" hides the bed activity entry.
 */
public class SellerEntity {
    public String bed_activity;
    public OrgBean org;
    public List<RecommendedBean> recommended;
    public List<CategoryBean> category;

    public static class OrgBean {
        public int id;
        public void setId(int id) { this.id = id; }
        public String name;
        public String avatar;
        public String address;
        public float security_deposit;

        /** Null when the business sends no coupon list. */
        public List<CouponsBean> coupons;

        public static class CouponsBean {
            public String money;
            public String limit_money;
        }
    }

    public static class RecommendedBean {
        public int id;
        public void setId(int id) { this.id = id; }
        public String name;
        public String icon;
        public String origin_price;
        public String applause_rate;
        public int sale_num;

        /** The user's cart entry for these goods, null when not in the cart. */
        public CartsBean carts;
        public void setCarts(CartsBean carts) { this.carts = carts; }

        public static class CartsBean {
            public int id;
            public void setId(int id) { this.id = id; }
            public int number;
            public void setNumber(int number) { this.number = number; }
        }
    }

    public static class CategoryBean implements MultiItemEntity {
        public String name;
        public List<GoodsBean> goods;
        @Override public int getItemType() { return 1; }

        public static class GoodsBean implements MultiItemEntity {
            public int id;
            public void setId(int id) { this.id = id; }
            public String name;
            public String icon;
            public String buy_point;
            public String origin_price;
            public String applause_rate;
            public int sale_num;

            /** Set to 9 locally for goods of the "热销" category. */
            public int status;

            /** The user's cart entry for these goods, null when not in the cart. */
            public CartsBeanX carts;
            public void setCarts(CartsBeanX carts) { this.carts = carts; }
            @Override public int getItemType() { return 2; }

            public static class CartsBeanX {
                public int id;
                public void setId(int id) { this.id = id; }
                public int number;
                public void setNumber(int number) { this.number = number; }
            }
        }
    }
}
