package com.ralsatix.shihaoo.main.v2.entity;

/**
 * A goods cell of the goods lists (category, follow, seckill and home child lists).
 */
public class GoodsData {
    public int id;
    public int getId() { return id; }
    public String name;
    public String getName() { return name; }
    public String icon;
    public String getIcon() { return icon; }
    public String market_price;
    public String getMarket_price() { return market_price; }
    public String origin_price;
    public String getOrigin_price() { return origin_price; }
    public String pension_money;
    public String getPension_money() { return pension_money; }
    public String amount_to_price;
    public String getAmount_to_price() { return amount_to_price; }
}
