/*
 * A business row for a Single adapter; tag() gives the id as text, so id 42 yields "42".
 */
package com.ralsatix.shihaoo.home.entity;

import com.telrenex.library.change.adapter.Single;

public class BusinessEntity implements Single {
    public int id;
    public void setId(int id) { this.id = id; }
    public String hotel_name;
    public String avatar;
    public String address;
    @Override
    public String tag() { return String.valueOf(id); }
}
