/*
 * One goods item shown inside an OldHome row, holding id, name, icon and sale count.
 */
package com.ralsatix.shihaoo.main.v2.entity;

public class OldHomeGoodsData {
    public int id;
    public int getId() { return id; }
    public String name;
    public String getName() { return name; }
    public String icon;
    public String getIcon() { return icon; }
    public int sale_num;
    public int getSale_num() { return sale_num; }
}
