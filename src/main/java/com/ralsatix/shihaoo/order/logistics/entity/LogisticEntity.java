package com.ralsatix.shihaoo.order.logistics.entity;

import java.util.List;

/**
 * Logistics of an order goods and its steps.
 */
public class LogisticEntity {
    public String expName;
    public String number;
    public String logo;
    public String deliveryStatusName;
    public List<LogisticBean> list;

    public static class LogisticBean {
        public String time;
        public String status;
    }
}
