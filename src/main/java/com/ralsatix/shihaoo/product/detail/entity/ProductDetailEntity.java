package com.ralsatix.shihaoo.product.detail.entity;

/**
 * Goods detail; only its comment rows are used.
 */
public class ProductDetailEntity {

    public static class CommentsBean {
        public String user;
        public String avatar;
        public String comment;

        /** Comma separated image urls. */
        public String comment_img;
        public String comment_at;
        public float star;
    }
}
