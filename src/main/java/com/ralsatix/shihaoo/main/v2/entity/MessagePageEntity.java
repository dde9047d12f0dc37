package com.ralsatix.shihaoo.main.v2.entity;

/**
 * Unread counters polled by MainServer.
 */
public class MessagePageEntity {
    public int order_num;
    public int getOrder_num() { return order_num; }
}
