package com.ralsatix.shihaoo.main.v2.my.address.entity;

/**
 * A delivery address. isClick is the local selection state.
 */
public class ReceivingAddress {
    public int id;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int type;
    public String name;
    public String mobile;
    public String detailed_address;
    public boolean isClick;
    public void setClick(boolean isClick) { this.isClick = isClick; }
}
