package com.ralsatix.shihaoo.main.v2.entity;

/**
 * A goods category cell; empty instances pad the last page of the category pager.
 */
public class SupplierCategoryBean {
    public int id;
    public int getId() { return id; }
    public String name;
    public String getName() { return name; }
    public String img_url;
    public String getImg_url() { return img_url; }
}
