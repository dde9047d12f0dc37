package com.ralsatix.shihaoo.main.v2.my.address.entity;

/**
 * An elder's address at a business. isClick is the local selection state.
 */
public class BuildAddress {
    public int id;
    public int type;
    public String name;
    public String bed_no;
    public String avatar;
    public Business business;
    public boolean isClick;
    public void setClick(boolean isClick) { this.isClick = isClick; }
}
