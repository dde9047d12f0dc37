package com.ralsatix.shihaoo.main.v2.message.bind;

import java.util.List;

/**
 * One page of bind notifications.
 */
public class BindEntity {
    public List<DataBean> data;
    public int last_page;

    public static class DataBean {
        public int id;
        public String name;
        public String elder_name;
        public String status_name;
        public String created_at;

        /** Null when the elder is not known yet. */
        public ElderBean elder;

        public static class ElderBean {
            public String bed_no;
        }
    }
}
