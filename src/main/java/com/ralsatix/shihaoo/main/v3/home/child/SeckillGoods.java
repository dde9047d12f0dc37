/*
 * Holds one flash-sale item as shown by HomeKillAdapter, which reads icon, amount_to_price and
 * market_price directly and uses getId for the detail screen. Every value except id is a String,
 * so prices are displayed exactly as stored, with no parsing.
 */
package com.ralsatix.shihaoo.main.v3.home.child;

public class SeckillGoods {


    /**
     * Stored as int, while getId returns long and setId takes int, so any id read back fits in int
     * range.
     */
    public int id;
    public String name;
    public String icon;
    public String market_price;
    public String origin_price;
    public String pension_money;
    public String amount_to_price;


    @Override
    public String toString() {
        // id prints unquoted and each string in single quotes, e.g. id 3 gives SeckillGoods{id=3,
        // name='...', ...}.
        return "SeckillGoods{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", market_price='" + market_price + '\'' +
                ", origin_price='" + origin_price + '\'' +
                ", pension_money='" + pension_money + '\'' +
                ", amount_to_price='" + amount_to_price + '\'' +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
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
}
