/*
 * Plain holder of the user's fields, one per USER_ENTITY column. UserEntityDao reads and writes it
 * only through the getters and setters. It is Serializable through BaseDbEntity.
 */
package com.xiaodaotianxia.seller.db.entity;

import com.xiaodaotianxia.seller.BaseDbEntity;

/**
 * The logged-in user as the server returns it; stored in table USER_ENTITY keyed by id.
 */
public class UserEntity extends BaseDbEntity {
    /**
     * Primary key of the row; storing an entity with the same id replaces the stored one.
     */
    private String id;
    /**
     * Text fields may be null; a null is stored as SQL NULL and read back as null.
     */
    private String token;
    private String nickname;
    private String avatar;
    private String signature;
    private String account;
    private String jg_username;
    private String jg_password;
    /**
     * The ints go to NOT NULL columns, so a field that was never set is saved as its default of 0.
     */
    private int has_password;
    private int follow;
    private int bind;
    private int coupon_num;

    /**
     * Used by UserEntityDao.readEntity, which then fills the fields through the setters.
     */
    public UserEntity() {
    }

    /**
     * Parameters follow the table's column order, with id first and coupon_num last.
     */
    public UserEntity(String id, String token, String nickname, String avatar, String signature, String account,
                      String jg_username, String jg_password, int has_password, int follow, int bind, int coupon_num) {
        this.id = id;
        this.token = token;
        this.nickname = nickname;
        this.avatar = avatar;
        this.signature = signature;
        this.account = account;
        this.jg_username = jg_username;
        this.jg_password = jg_password;
        this.has_password = has_password;
        this.follow = follow;
        this.bind = bind;
        this.coupon_num = coupon_num;
    }

    /**
     * Getters and setters only copy the reference or value; they make no checks.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getJg_username() { return jg_username; }
    public void setJg_username(String jg_username) { this.jg_username = jg_username; }
    public String getJg_password() { return jg_password; }
    public void setJg_password(String jg_password) { this.jg_password = jg_password; }
    public int getHas_password() { return has_password; }
    public void setHas_password(int has_password) { this.has_password = has_password; }
    public int getFollow() { return follow; }
    public void setFollow(int follow) { this.follow = follow; }
    public int getBind() { return bind; }
    public void setBind(int bind) { this.bind = bind; }
    public int getCoupon_num() { return coupon_num; }
    public void setCoupon_num(int coupon_num) { this.coupon_num = coupon_num; }
}
