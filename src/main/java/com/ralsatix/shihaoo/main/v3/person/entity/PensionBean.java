/*
 * A mutable record for one pension entry: an integer id, a money amount, a linked order-goods
 * object and a creation time. There is no logic here.
 */
package com.ralsatix.shihaoo.main.v3.person.entity;

public class PensionBean {

    private int id;
    /**
     * The amount stays a string, so nothing is rounded or computed here.
     */
    private String pension_money;
    /**
     * Stays null until it is set.
     */
    private PensionOrderGoodsBean order_goods;
    private String created_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPension_money() {
        return pension_money;
    }

    public void setPension_money(String pension_money) {
        this.pension_money = pension_money;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public PensionOrderGoodsBean getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(PensionOrderGoodsBean order_goods) {
        this.order_goods = order_goods;
    }
}
