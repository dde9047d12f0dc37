package com.ralsatix.shihaoo.product.detail.entity;

/**
 * The business of a goods detail, with its IM user name for the service chat.
 */
public class GoodsBusinessBean {
    public String hotel_name;
    public String jg_username;

    /** An entry of the goods content list (type 0 text, 1 image). */
    public static class ContentBean {
        public int type;
        public int getType() { return type; }
        public String value;
    }
}
