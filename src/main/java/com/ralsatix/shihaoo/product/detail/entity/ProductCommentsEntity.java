/*
 * Holds one page of goods comments together with the goods' score and applause rate. last_page
 * tells the caller when paging can stop.
 */
package com.ralsatix.shihaoo.product.detail.entity;

import java.util.List;

/**
 * One page of goods comments with the goods' rating.
 */
public class ProductCommentsEntity {
    public CommentsBean comments;
    public GoodsBean goods;

    public static class CommentsBean {
        public List<DataBean> data;
        public List<DataBean> getData() { return data; }
        public int last_page;

        public static class DataBean {
            public String user;
            public String avatar;
            public String comment;

            /** Comma separated image urls. */
            public String comment_img;
            public String comment_at;
            public float star;
        }
    }

    public static class GoodsBean {
        /**
         * score is text, while applause_rate and each comment's star are floats.
         */
        public String score;
        public float applause_rate;
    }
}
