/*
 * A business reference inside BuildAddress, with id and hotel_name, each with a getter and setter.
 */
package com.ralsatix.shihaoo.main.v2.my.address.entity;

public class Business {
    public int id;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String hotel_name;
    public String getHotel_name() { return hotel_name; }
    public void setHotel_name(String hotel_name) { this.hotel_name = hotel_name; }
}
