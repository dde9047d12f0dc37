package com.ralsatix.shihaoo.main.v3.person.entity;

/**
 * A user's profile with counters; follow_status is the viewer's relation to the user.
 */
public class UserInfoBean {
    public int id;
    public String nickname;
    public String avatar;
    public String background;
    public String signature;
    public int follow_status;
    public int praises_num;
    public int follow_num;
    public int fans_num;
    public int story_num;
    public int dynamic_num;
}
