package com.ralsatix.shihaoo.main.v3.entity;

/**
 * A row of the invitation ranking.
 */
public class RankBean {
    public String account;
    public String avatar;
    public String money;
}
