package com.entity;

import java.io.Serializable;

/**
 * Goods row shared by search, business, order and chat screens; also built locally and passed
 * between screens as a Serializable extra.
 */
public class GoodsBean implements Serializable {
    public int id;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int business_id;
    public int getBusiness_id() { return business_id; }
    public void setBusiness_id(int business_id) { this.business_id = business_id; }
    public String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String icon;
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String img_url;
    public String getImg_url() { return img_url; }
    public void setImg_url(String img_url) { this.img_url = img_url; }
    public String buy_point;
    public String getBuy_point() { return buy_point; }
    public void setBuy_point(String buy_point) { this.buy_point = buy_point; }
    public float origin_price;
    public float getOrigin_price() { return origin_price; }
    public void setOrigin_price(float origin_price) { this.origin_price = origin_price; }
    public float serve_price;
    public float getServe_price() { return serve_price; }
    public void setServe_price(float serve_price) { this.serve_price = serve_price; }
    public float applause_rate;
    public float getApplause_rate() { return applause_rate; }
    public void setApplause_rate(float applause_rate) { this.applause_rate = applause_rate; }
    public int sale_num;
    public int getSale_num() { return sale_num; }
    public void setSale_num(int sale_num) { this.sale_num = sale_num; }
    public String goods_num;
    public void setGoods_num(String goods_num) { this.goods_num = goods_num; }

    /** Quantity as text, filled from goods_num when an order's goods are copied for display. */
    public String numbers;
    public int num;
    public void setNum(int num) { this.num = num; }

    /** Null when the server sends goods without their business. */
    public BusinessBean business;
    public BusinessBean getBusiness() { return business; }
    public void setBusiness(BusinessBean business) { this.business = business; }
}
