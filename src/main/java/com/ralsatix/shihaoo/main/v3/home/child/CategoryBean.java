package com.ralsatix.shihaoo.main.v3.home.child;

/**
 * A goods category of the mall home tabs.
 */
public class CategoryBean {
    public String id;
    public void setId(String id) { this.id = id; }
    public String name;
}
