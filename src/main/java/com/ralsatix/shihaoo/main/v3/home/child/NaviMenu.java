package com.ralsatix.shihaoo.main.v3.home.child;

/**
 * A navigation menu cell of the mall home; type 12 opens the store list.
 */
public class NaviMenu {
    public int id;
    public int getId() { return id; }
    public String name;
    public String getName() { return name; }
    public String img_url;
    public int type;
}
