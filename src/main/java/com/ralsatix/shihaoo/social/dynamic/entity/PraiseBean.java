package com.ralsatix.shihaoo.social.dynamic.entity;

/**
 * Whole reply of the praise request: data is the new praised state, num the new count.
 */
public class PraiseBean {
    public int status_code;
    public String message;
    public Object data;
    public int num;
}
