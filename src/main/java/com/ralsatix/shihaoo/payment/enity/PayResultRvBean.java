/*
 * Lists the coupons a paid bed order grants, each with its type name, target, reduction amount and
 * validity window.
 */
package com.ralsatix.shihaoo.payment.enity;

import java.util.List;

/**
 * Coupons granted by a paid bed order.
 */
public class PayResultRvBean {
    public List<DataListBean> dataList;
    public List<DataListBean> getDataList() { return dataList; }

    public static class DataListBean {
        public String coupon_type_name;
        public String getCoupon_type_name() { return coupon_type_name; }
        public String target_name;
        public String getTarget_name() { return target_name; }
        public String reduce_money;
        public String getReduce_money() { return reduce_money; }

        /** Validity in seconds. */
        public long valid_start_at;
        public long getValid_start_at() { return valid_start_at; }
        /**
         * In seconds like valid_start_at, so either value must be multiplied by 1000 before it
         * goes to APIs such as java.util.Date that expect milliseconds.
         */
        public long valid_end_at;
        public long getValid_end_at() { return valid_end_at; }
    }
}
