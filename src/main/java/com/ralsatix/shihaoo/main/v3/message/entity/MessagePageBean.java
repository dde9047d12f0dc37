/*
 * A plain mutable holder for a message page summary: a creation time, five integer counters and a
 * message text. Each value is read and written only through its own getter and setter, with no
 * checks and no derived values.
 */
package com.ralsatix.shihaoo.main.v3.message.entity;

public class MessagePageBean {

    /**
     * Kept as the raw string; nothing here parses or checks its format.
     */
    private String created_at;
    /**
     * The int counters start at 0 when never set, so to a caller an unset count looks the same as
     * a real zero.
     */
    private int dynamicCount;
    private int followCount;
    private int praiseCount;
    private int commentCount;
    private int mesCount;
    private String msg;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getMesCount() {
        return mesCount;
    }

    public void setMesCount(int mesCount) {
        this.mesCount = mesCount;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
