/*
 * Holds one selected item with the same fields as SeckillGoods, except that id is long in the
 * field, getter and setter alike. Public fields and plain accessors offer two ways to read and
 * write each value; neither checks null or format, so prices stay whatever strings were stored.
 */
package com.ralsatix.shihaoo.main.v3.home.child;

public class SelectGoods {
    public long id;
    public String name;
    public String icon;
    public String market_price;
    public String origin_price;
    public String pension_money;
    public String amount_to_price;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getPension_money() {
        return pension_money;
    }

    public void setPension_money(String pension_money) {
        this.pension_money = pension_money;
    }

    public String getAmount_to_price() {
        return amount_to_price;
    }

    public void setAmount_to_price(String amount_to_price) {
        this.amount_to_price = amount_to_price;
    }

    @Override
    public String toString() {
        // id prints unquoted and each string in single quotes; for id 7 and name "Tea" the output
        // starts SelectGoods{id=7, name='Tea', and a null string prints as 'null'.
        return "SelectGoods{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", market_price='" + market_price + '\'' +
                ", origin_price='" + origin_price + '\'' +
                ", pension_money='" + pension_money + '\'' +
                ", amount_to_price='" + amount_to_price + '\'' +
                '}';
    }
}
