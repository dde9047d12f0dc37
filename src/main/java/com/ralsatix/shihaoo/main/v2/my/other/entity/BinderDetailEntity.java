/*
 * Details of one elder binding: elder, hotel, address, name, phone, creation time and status.
 */
package com.ralsatix.shihaoo.main.v2.my.other.entity;

public class BinderDetailEntity {
    public String avatar;
    public String elder_name;
    public String hotel_name;
    public String address;
    public String name;
    public String phone;
    public String created_at;
    public int status;
}
