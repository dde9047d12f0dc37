package com.ralsatix.shihaoo.main.v2.my.address.entity;

import java.util.List;

/**
 * Elder addresses, split into those with a built bed and those without.
 */
public class ElderAddress {
    public List<BuildAddress> build_address;
    public List<BuildAddress> un_build_address;
}
