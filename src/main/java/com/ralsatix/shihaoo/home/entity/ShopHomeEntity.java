/*
 * Holds the shop home reply: banners, categories, hot businesses and a list of businesses each
 * paired with its goods. Hot businesses reuse ThreeGoodsBean.GoodsBean for their recommended
 * goods, so both goods lists share one shape.
 */
package com.ralsatix.shihaoo.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Shop home page: banner, five categories, hot businesses and the goods of bound businesses.
 */
public class ShopHomeEntity {
    public List<BannerBean> banner;
    public List<CategoryBean> category;
    public List<HotBusinessBean> hot_business;
    public List<ThreeGoodsBean> three_goods;

    public static class BannerBean {
        public String img;
        public String url;
        public String name;
    }

    public static class CategoryBean {
        public int id;
        public String name;
        public String img_url;
    }

    /**
     * Differs from ThreeGoodsBean.BusinessBean below, which has id and security_deposit instead of
     * time; inside ThreeGoodsBean the simple name BusinessBean resolves to that nested class, not
     * this one.
     */
    public static class BusinessBean implements Serializable {
        public String hotel_name;
        public String avatar;
        public String time;
    }

    public static class HotBusinessBean {
        public int id;
        public String hotel_name;
        public String avatar;
        public String score;
        public int sale_num;
        public int untrue_sale_num;
        public String security_deposit;
        /**
         * Typed as ThreeGoodsBean.GoodsBean, so these goods carry a float origin_price, while
         * security_deposit here stays a string.
         */
        public List<ThreeGoodsBean.GoodsBean> recommended;
    }

    /**
     * Serializable, as are both nested classes, so a whole entry with its business and goods can
     * be serialized together.
     */
    public static class ThreeGoodsBean implements Serializable {
        public BusinessBean business;
        public List<GoodsBean> goods;

        public static class BusinessBean implements Serializable {
            public int id;
            public String hotel_name;
            public String avatar;
            public String security_deposit;
        }

        public static class GoodsBean implements Serializable {
            public int id;
            public String name;
            public String icon;
            public float origin_price;
            public int sale_num;
        }
    }
}
