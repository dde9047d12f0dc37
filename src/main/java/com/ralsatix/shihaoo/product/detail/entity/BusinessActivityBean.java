package com.ralsatix.shihaoo.product.detail.entity;

/**
 * A "满 amount_limit 减 amount" activity of the goods' business.
 */
public class BusinessActivityBean {
    public String amount_limit;
    public String amount;
}
