/*
 * Business record nested in GoodsBean.business; being Serializable lets it travel inside a
 * GoodsBean intent extra. Its public fields, each with a getter and setter, keep snake_case names.
 */
package com.entity;

import java.io.Serializable;

public class BusinessBean implements Serializable {
    public int id;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String hotel_name;
    public String getHotel_name() { return hotel_name; }
    public void setHotel_name(String hotel_name) { this.hotel_name = hotel_name; }
    public String avatar;
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String address;
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
