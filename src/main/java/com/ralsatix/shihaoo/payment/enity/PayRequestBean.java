package com.ralsatix.shihaoo.payment.enity;

/**
 * A created bed order to pay.
 */
public class PayRequestBean {
    public int order_id;
    public int getOrder_id() { return order_id; }
    public String money;
    public String getMoney() { return money; }
}
