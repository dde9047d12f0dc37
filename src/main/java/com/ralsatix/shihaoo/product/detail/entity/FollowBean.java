/*
 * Holds one is_follow int with a getter and setter; it is 0 until set.
 */
package com.ralsatix.shihaoo.product.detail.entity;

public class FollowBean {
   private int is_follow;

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
