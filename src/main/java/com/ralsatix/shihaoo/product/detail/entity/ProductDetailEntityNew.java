/*
 * Groups a product detail payload: one GoodsBean, one UserInfoBeanNew and a list of
 * BusinessActivityBean, each with a getter and setter. Nothing is created by default, so all three
 * stay null until set, and the setters store the references as passed.
 */
package com.ralsatix.shihaoo.product.detail.entity;

import com.ralsatix.shihaoo.main.v3.person.entity.UserInfoBeanNew;

import java.util.List;

public class ProductDetailEntityNew {
    private GoodsBean goods;
    private UserInfoBeanNew user;
    private List<BusinessActivityBean> business_activity;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public UserInfoBeanNew getUser() {
        return user;
    }

    public void setUser(UserInfoBeanNew user) {
        this.user = user;
    }

    public List<BusinessActivityBean> getBusiness_activity() {
        return business_activity;
    }

    public void setBusiness_activity(List<BusinessActivityBean> business_activity) {
        this.business_activity = business_activity;
    }
}
