/*
 * Holds the parameters of a WeChat Pay request, each exposed through a getter.
 */
package com.ralsatix.shihaoo.order.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay request parameters from the server.
 */
public class WPayEntity {
    public String appid;
    public String getAppid() { return appid; }
    public String partnerid;
    public String getPartnerid() { return partnerid; }
    public String prepayid;
    public String getPrepayid() { return prepayid; }
    public String noncestr;
    public String getNoncestr() { return noncestr; }
    public String timestamp;
    public String getTimestamp() { return timestamp; }
    public String sign;
    public String getSign() { return sign; }
    /**
     * The key package is a Java keyword, so Gson maps it to packageX through SerializedName;
     * changing that annotation value breaks the mapping.
     */
    @SerializedName("package") public String packageX;
    public String getPackageX() { return packageX; }
}
