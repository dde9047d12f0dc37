/*
 * A mall home list cell whose getType() returns CAREFULLY_CHOSEN, value 1, which the home adapter
 * uses as its view type; prices are held as strings.
 */
package com.ralsatix.shihaoo.main.v2.entity;

/**
 * A recommended goods cell of the mall home list.
 */
public class CarefullyChosenData implements HomeListTypeInterface {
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
    /**
     * Fixed for the class, so every instance maps to view type 1.
     */
    @Override public Type getType() { return Type.CAREFULLY_CHOSEN; }
}
