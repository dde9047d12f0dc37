package com.ralsatix.shihaoo.main.v3.entity;

/**
 * What to share after a story is published.
 */
public class ShareRegisterBean {
    public String title;
    public String desc;
    public String icon;
    public String url;
}
