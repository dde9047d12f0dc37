package com.ralsatix.shihaoo.main.v3.person.entity;

/**
 * The order goods behind a pension record; status 6 is a refund.
 */
public class PensionOrderGoodsBean {
    public String order_id;
    public int status;
}
