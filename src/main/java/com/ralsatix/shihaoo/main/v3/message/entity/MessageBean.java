package com.ralsatix.shihaoo.main.v3.message.entity;

import java.util.List;

/**
 * One page of system notices; field 3 is a binding notice, others are orders.
 */
public class MessageBean {
    public List<DataBean> data;
    public int last_page;

    public static class DataBean {
        public String avatar;
        public String title;
        public String content;
        public String created_at;
        public int field;
        public int relation_id;
    }
}
