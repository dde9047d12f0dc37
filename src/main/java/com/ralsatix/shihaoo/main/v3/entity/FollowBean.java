package com.ralsatix.shihaoo.main.v3.entity;

/**
 * Reply of the follow toggle: the new relation, 0 not followed, 1 followed, 2 mutual.
 */
public class FollowBean {
    public int follow_status;
    public void setFollow_status(int follow_status) { this.follow_status = follow_status; }
}
