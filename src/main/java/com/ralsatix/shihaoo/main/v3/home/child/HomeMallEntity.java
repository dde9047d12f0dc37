/*
 * Groups the home mall payload: a background image set plus lists of banners, navigation menus,
 * supplier categories, flash-sale goods and selected goods. The NaviMenu list fits
 * HomeChildAdapter and the SeckillGoods list fits HomeKillAdapter. Each getter returns the stored
 * field and each setter stores its argument as is, so callers share the same list instance and get
 * null for any section never set.
 */
package com.ralsatix.shihaoo.main.v3.home.child;

import java.util.List;

public class HomeMallEntity {


    public HomeBgImageBean background_image;
    public List<BannerBean> banner;
    public List<NaviMenu> navigation_menu;
    public List<CategoryBean> supplier_category;
    public List<SeckillGoods> seckill_goods;
    public List<SelectGoods> selected_goods;

    public HomeBgImageBean getBackground_image() {
        return background_image;
    }

    public void setBackground_image(HomeBgImageBean background_image) {
        this.background_image = background_image;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<NaviMenu> getNavigation_menu() {
        return navigation_menu;
    }

    public void setNavigation_menu(List<NaviMenu> navigation_menu) {
        this.navigation_menu = navigation_menu;
    }

    public List<CategoryBean> getSupplier_category() {
        return supplier_category;
    }

    public void setSupplier_category(List<CategoryBean> supplier_category) {
        this.supplier_category = supplier_category;
    }

    public List<SeckillGoods> getSeckill_goods() {
        return seckill_goods;
    }

    public void setSeckill_goods(List<SeckillGoods> seckill_goods) {
        this.seckill_goods = seckill_goods;
    }

    public List<SelectGoods> getSelected_goods() {
        return selected_goods;
    }

    public void setSelected_goods(List<SelectGoods> selected_goods) {
        this.selected_goods = selected_goods;
    }


    /**
     * Lists print through each element's own toString, so SeckillGoods and SelectGoods entries
     * show their fields; a null list or background prints as null.
     */
    @Override
    public String toString() {
        return "HomeMallEntity{" +
                "background_image=" + background_image +
                ", banner=" + banner +
                ", navigation_menu=" + navigation_menu +
                ", supplier_category=" + supplier_category +
                ", seckill_goods=" + seckill_goods +
                ", selected_goods=" + selected_goods +
                '}';
    }
}
