/*
 * Plain data holder for one goods item, which ProductDetailEntityNew carries as goods. Each field
 * has exactly one getter and one setter that read or assign it without checks. Ints start at 0 and
 * references at null, so any field never set reads back as that default.
 */
package com.ralsatix.shihaoo.product.detail.entity;

public class GoodsBean {
    /**
     * id identifies the goods record, while business_id is stored beside it separately from the
     * nested business object.
     */
    private int id;
    private int business_id;
    private String name;
    private String icon;
    private String img_url;
    private String content;
    /**
     * Prices and amounts are held as String, so they stay as text; arithmetic needs parsing first,
     * and null means the value was never set.
     */
    private String buy_point;
    private String market_price;
    private String origin_price;
    private String pension_money;
    private String amount_to_price;
    /**
     * Both sale counts are ints, so they read 0 until set; nothing here ties one to the other.
     */
    private int sale_num;
    private int untrue_sale_num;
    private String applause_rate;
    /**
     * Same int is_follow field as in FollowBean.
     */
    private int is_follow;
    private int right;
    /**
     * Nested GoodsBusinessBean, stored by reference and null until setBusiness is called.
     */
    private GoodsBusinessBean business;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBuy_point() {
        return buy_point;
    }

    public void setBuy_point(String buy_point) {
        this.buy_point = buy_point;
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

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public int getUntrue_sale_num() {
        return untrue_sale_num;
    }

    public void setUntrue_sale_num(int untrue_sale_num) {
        this.untrue_sale_num = untrue_sale_num;
    }

    public String getApplause_rate() {
        return applause_rate;
    }

    public void setApplause_rate(String applause_rate) {
        this.applause_rate = applause_rate;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public GoodsBusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(GoodsBusinessBean business) {
        this.business = business;
    }
}
