package com.ralsatix.shihaoo.order.entity;

/**
 * One goods line of an order submit, sent as JSON.
 */
public class CommitEntity {
    public String good_id;
    public void setGood_id(String good_id) { this.good_id = good_id; }
    public String num;
    public void setNum(String num) { this.num = num; }
}
