/*
 * Holds a set of strings for the home screen background. The fields are public, so they can be
 * read or written directly as well as through the plain getters and setters.
 */
package com.ralsatix.shihaoo.main.v3.home.child;

public class HomeBgImageBean {

    public String header_vip;
    public String header_h51;
    public String header_h52;
    public String seckill;
    public String color;

    @Override
    public String toString() {
        // Each string is wrapped in single quotes; a null field prints as 'null', since string
        // concatenation turns null into that word.
        return "HomeBgImageBean{" +
                "header_vip='" + header_vip + '\'' +
                ", header_h51='" + header_h51 + '\'' +
                ", header_h52='" + header_h52 + '\'' +
                ", seckill='" + seckill + '\'' +
                ", color='" + color + '\'' +
                '}';
    }

    public String getHeader_vip() {
        return header_vip;
    }

    public String getHeader_h51() {
        return header_h51;
    }

    public String getHeader_h52() {
        return header_h52;
    }

    public String getSeckill() {
        return seckill;
    }

    public String getColor() {
        return color;
    }

    public void setHeader_vip(String header_vip) {
        this.header_vip = header_vip;
    }

    public void setHeader_h51(String header_h51) {
        this.header_h51 = header_h51;
    }

    public void setHeader_h52(String header_h52) {
        this.header_h52 = header_h52;
    }

    public void setSeckill(String seckill) {
        this.seckill = seckill;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
