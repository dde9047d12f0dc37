package com.ralsatix.shihaoo.product.detail.entity;

/**
 * An entry of the goods content list: type 0 is text, 1 an image url.
 */
public class DetailEditEntity {
    public int type;
    public int getType() { return type; }
    public String value;
}
