package com.ralsatix.shihaoo.product.detail.entity;

/**
 * What to share for a business or goods.
 */
public class ShareEntity {
    public String name;
    public String avatar;
    public String icon;
    public String activity;
    public String url;
    public String share_url;
}
