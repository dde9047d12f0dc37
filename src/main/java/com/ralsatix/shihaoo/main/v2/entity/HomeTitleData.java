package com.ralsatix.shihaoo.main.v2.entity;

/**
 * The title row between recommended goods and recommended businesses; it carries no data.
 */
public class HomeTitleData implements HomeListTypeInterface {
    @Override public Type getType() { return Type.TITLE; }
}
