package com.ralsatix.shihaoo.main.v2.my.address.entity;

/**
 * Reply of address_add; its data is not read.
 */
public class AddressEntity2 {
}
