package com.ralsatix.shihaoo.order.entity;

import java.io.Serializable;

/**
 * An order to pay: id, amount and creation time in milliseconds.
 */
public class PayEntity implements Serializable {
    public int order_id;
    public float money;
    public long time;
}
