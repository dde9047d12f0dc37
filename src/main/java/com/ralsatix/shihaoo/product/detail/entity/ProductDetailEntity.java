package com.ralsatix.shihaoo.product.detail.entity;

import java.util.List;

/**
 * Goods detail with its latest comments.
 */
public class ProductDetailEntity {
    public List<CommentsBean> comments;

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
