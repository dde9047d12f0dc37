package com.ralsatix.shihaoo.contact;

import android.text.TextUtils;

/**
 * A phone contact with the pinyin of its name, used for sorting and the letter index. Two contacts
 * are equal when their names are, so a person with several numbers is listed once.
 */
public class Contact {
    public String name;
    public String phone;
    public String pinyin;
    /** Whether the row is checked for inviting. */
    public boolean isSelect;

    public Contact(String name, String phone, String pinyin) {
        this.name = name;
        this.phone = phone;
        this.pinyin = pinyin;
    }

    public String getName() { return name; }

    public String getPhone() { return phone; }

    public String getPinyin() { return pinyin; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Contact && TextUtils.equals(name, ((Contact) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
