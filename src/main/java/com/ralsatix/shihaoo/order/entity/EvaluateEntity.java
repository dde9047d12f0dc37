package com.ralsatix.shihaoo.order.entity;

/**
 * One goods comment of an order evaluation.
 */
public class EvaluateEntity {
    public String id;
    public String comment;
    public String comment_img;
    public String star;
}
