/*
 * Holds a payment's order id, creation time, amount, countdown and time. It implements
 * Serializable, so an instance can be written into an Intent extra or a Bundle. The time fields
 * are longs and their unit is not fixed here.
 */
package com.ralsatix.shihaoo.order.entity;

import java.io.Serializable;

public class PayEntityNew implements Serializable {

    private int order_id;

    private long created_at;
    /**
     * A float, so cent amounts may not be stored exactly.
     */
    private float money;
    private long countdown;
    private long time;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
