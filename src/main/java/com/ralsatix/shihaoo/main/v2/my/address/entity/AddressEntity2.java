package com.ralsatix.shihaoo.main.v2.my.address.entity;

/**
 * Reply of address_add: the new address id.
 */
public class AddressEntity2 {
    public int id;
}
