package com.ralsatix.shihaoo.main.v3.person.entity;

public class VipPayOrderBean {
    public int order_id;
}
