package com.ralsatix.shihaoo.order.entity;

import java.util.List;

/**
 * One page of after-sale records.
 */
public class RefundApplayEntity {
    public List<RefundEntity> data;
    public int last_page;
    public int per_page;
}
