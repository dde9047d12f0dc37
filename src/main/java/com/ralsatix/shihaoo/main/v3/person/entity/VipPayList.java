package com.ralsatix.shihaoo.main.v3.person.entity;

/**
 * A VIP package; choose is the local selection (1 chosen).
 */
public class VipPayList {
    public int id;
    public String name;
    public String price;
    public String origin_price;
    public int choose;
}
