/*
 * Holds one page of bed payment records plus their total, all read through plain getters. Amounts
 * and dates stay text, so no arithmetic happens here.
 */
package com.ralsatix.shihaoo.payment.enity;

import java.util.List;

/**
 * One page of the user's bed payments with their total.
 */
public class PayInformationBean {
    public List<DataListBean> dataList;
    public List<DataListBean> getDataList() { return dataList; }
    /**
     * The total arrives as text on its own; this class does not sum it from the money fields in
     * dataList.
     */
    public String total_money;
    public String getTotal_money() { return total_money; }

    public static class DataListBean {
        public String created_at;
        public String getCreated_at() { return created_at; }
        public String elder_name;
        public String getElder_name() { return elder_name; }
        public String money;
        public String getMoney() { return money; }
        public BusinessBean business;
        public BusinessBean getBusiness() { return business; }

        /**
         * Only the hotel name of the business is kept.
         */
        public static class BusinessBean {
            public String hotel_name;
            public String getHotel_name() { return hotel_name; }
        }
    }
}
