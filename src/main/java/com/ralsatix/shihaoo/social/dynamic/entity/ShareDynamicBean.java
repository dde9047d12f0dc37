/*
 * Holds what sharing a dynamic needs: title, description, icon and url.
 */
package com.ralsatix.shihaoo.social.dynamic.entity;

public class ShareDynamicBean {
    public String title;
    public String desc;
    public String icon;
    public String url;
}
