package com.ralsatix.shihaoo.main.v2.my.other.entity;

import java.util.List;

/**
 * One page of the user's elder bindings.
 */
public class BinderListEntity {
    public List<DataBean> data;
    public int last_page;
    public int per_page;

    public static class DataBean {
        public int id;
        public String avatar;
        public String elder_name;
        public String hotel_name;
        public String address;

        /** 0 applying, 1 bound, 2 refused. */
        public int status;
    }
}
