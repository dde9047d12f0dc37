/*
 * Holds a user's profile summary: identity, VIP state, several order and asset counters, money
 * totals kept as strings, and a nested cheapest-VIP package. Every value goes through its own
 * getter and setter with no checks. The class and its inner MinVip are Serializable, so a whole
 * instance can be written out or passed along as one object.
 */
package com.ralsatix.shihaoo.main.v3.person.entity;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the JVM derives one from the class shape. Adding,
 * removing or retyping fields changes it, and previously serialized copies then fail to
 * deserialize.
 */
public class UserInfoBeanNew implements Serializable {
    private int id;
    private String nickname;
    private String avatar;
    private int follow_goods_count;         //关注商品总数
    /**
     * An int flag, not a boolean; the class itself never checks which values are allowed.
     */
    private int is_vip;                     //是否是vip
    private String vip_expired_at;          //vip过期时间
    private int bind_elders_count;          //绑定孤老数量
    private int coupons_count;              //优惠券数量
    /**
     * Unlike the other counts, this is a String, so callers must parse it before doing arithmetic;
     * nothing here checks that it is numeric.
     */
    private String pensions_count;              //养老金数量
    /**
     * A money total kept as text; no rounding or formatting is done here.
     */
    private String economize_money_count;          //节省了多少钱
    private int in_service_order_count;         //服务中
    private int pending_confirm_order_count;        //待确认
    private int pending_appraise_order_count;       //待评价
    private int refund_orders_count;                //退款相关
    private int all_order_count;                    //全部订单
    private String pension_money;                   //养老金

    public String getPension_money() {
        return pension_money;
    }

    public void setPension_money(String pension_money) {
        this.pension_money = pension_money;
    }

    /**
     * These accessors use a field declared further down, which Java allows, because field order
     * inside a class does not affect method bodies.
     */
    public String getUnconfirmed_pension_money() {
        return unconfirmed_pension_money;
    }

    public void setUnconfirmed_pension_money(String unconfirmed_pension_money) {
        this.unconfirmed_pension_money = unconfirmed_pension_money;
    }

    private String unconfirmed_pension_money;       //待确认养老金
    //最低价格的vip
    private MinVip min_vip_set_meal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_expired_at() {
        return vip_expired_at;
    }

    public void setVip_expired_at(String vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFollow_goods_count() {
        return follow_goods_count;
    }

    public void setFollow_goods_count(int follow_goods_count) {
        this.follow_goods_count = follow_goods_count;
    }

    public int getBind_elders_count() {
        return bind_elders_count;
    }

    public void setBind_elders_count(int bind_elders_count) {
        this.bind_elders_count = bind_elders_count;
    }

    public int getCoupons_count() {
        return coupons_count;
    }

    public void setCoupons_count(int coupons_count) {
        this.coupons_count = coupons_count;
    }

    public String getPensions_count() {
        return pensions_count;
    }

    public void setPensions_count(String pensions_count) {
        this.pensions_count = pensions_count;
    }

    public String getEconomize_money_count() {
        return economize_money_count;
    }

    public void setEconomize_money_count(String economize_money_count) {
        this.economize_money_count = economize_money_count;
    }

    public int getIn_service_order_count() {
        return in_service_order_count;
    }

    public void setIn_service_order_count(int in_service_order_count) {
        this.in_service_order_count = in_service_order_count;
    }

    public int getPending_confirm_order_count() {
        return pending_confirm_order_count;
    }

    public void setPending_confirm_order_count(int pending_confirm_order_count) {
        this.pending_confirm_order_count = pending_confirm_order_count;
    }

    public int getPending_appraise_order_count() {
        return pending_appraise_order_count;
    }

    public void setPending_appraise_order_count(int pending_appraise_order_count) {
        this.pending_appraise_order_count = pending_appraise_order_count;
    }

    public int getRefund_orders_count() {
        return refund_orders_count;
    }

    public void setRefund_orders_count(int refund_orders_count) {
        this.refund_orders_count = refund_orders_count;
    }

    public int getAll_order_count() {
        return all_order_count;
    }

    public void setAll_order_count(int all_order_count) {
        this.all_order_count = all_order_count;
    }

    public MinVip getMin_vip_set_meal() {
        return min_vip_set_meal;
    }

    public void setMin_vip_set_meal(MinVip min_vip_set_meal) {
        this.min_vip_set_meal = min_vip_set_meal;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to its enclosing
     * UserInfoBeanNew. Serializing a MinVip therefore writes that whole outer object as well, and
     * a new MinVip can only be made through an outer instance.
     */
    public class MinVip implements Serializable {
        private int id;
        private String name;
        private String renew_time;
        /**
         * Both prices are strings; no relation between the original and current price is enforced
         * here.
         */
        private String origin_price;
        private String price;
        /**
         * Kept apart from renew_time, and the two are never kept in sync by this class.
         */
        private String renew_time_date;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRenew_time() {
            return renew_time;
        }

        public void setRenew_time(String renew_time) {
            this.renew_time = renew_time;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRenew_time_date() {
            return renew_time_date;
        }

        public void setRenew_time_date(String renew_time_date) {
            this.renew_time_date = renew_time_date;
        }
    }

}
