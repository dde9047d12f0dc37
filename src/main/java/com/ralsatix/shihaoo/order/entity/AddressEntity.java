/*
 * Plain data holder with two lists of address entries. Each entry carries an id, a name, a bed
 * number, an avatar and a nested business with its own id and hotel name.
 */
package com.ralsatix.shihaoo.order.entity;

import java.util.List;

/**
 * The user's addresses: elder (bed) addresses and the user's own.
 */
public class AddressEntity {
    public List<UserAddressBean> elder_address;
    public List<UserAddressBean> user_address;

    public static class UserAddressBean {
        public int id;
        public String name;
        public String bed_no;
        public String avatar;
        public BusinessBean business;

        public static class BusinessBean {
            public int id;
            public String hotel_name;
        }
    }
}
