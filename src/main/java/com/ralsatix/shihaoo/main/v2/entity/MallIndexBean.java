/*
 * Holds the mall home reply: banners, supplier categories, recommended goods as
 * CarefullyChosenData and recommended businesses as OldHome, both home list entries.
 */
package com.ralsatix.shihaoo.main.v2.entity;

import java.util.List;

/**
 * Mall home page (mall_index).
 */
public class MallIndexBean {
    public List<BannerBean> banner;
    public List<SupplierCategoryBean> supplier_category;
    public List<CarefullyChosenData> recommend_goods;
    public List<OldHome> recommend_business;

    public static class BannerBean {
        public String img;
        public String url;
        public String name;
    }
}
