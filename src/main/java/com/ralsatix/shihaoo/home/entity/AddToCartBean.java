package com.ralsatix.shihaoo.home.entity;

/**
 * Cart entry created by cart_add: id is the cart id, goods_id the goods it holds.
 */
public class AddToCartBean {
    public int id;
    public void setId(int id) { this.id = id; }
    public int goods_id;
    public int number;
    public void setNumber(int number) { this.number = number; }
}
