package com.ralsatix.shihaoo.home.entity;

public class BusinessEntity {
    public int id;
    public void setId(int id) { this.id = id; }
    public String hotel_name;
    public String avatar;
    public String address;
}
