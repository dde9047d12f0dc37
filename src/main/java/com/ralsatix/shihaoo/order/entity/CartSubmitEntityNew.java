/*
 * Holds one cart submission: fees and prices as floats, a pension amount kept as a String, the
 * goods list, and two nested beans for the business and the addresses. It is a plain holder. Its
 * setters store values unchanged and check nothing, so total_price is never worked out from
 * goods_price, serve_price or deliver_fee here; whoever fills the bean sets each one. Only
 * goods_numbers is public and marked nullable, so callers must handle null from its getter.
 */
package com.ralsatix.shihaoo.order.entity;

import com.entity.GoodsBean;
import com.ralsatix.shihaoo.main.v2.my.address.entity.ElderAddress;
import com.ralsatix.shihaoo.main.v2.my.address.entity.ReceivingAddress;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CartSubmitEntityNew {

    private float deliver_fee;
    private BusinessBean business;
    private AddressBean address;
    private float goods_price;
    private float serve_price;
    private float total_price;
    private String user_pension_money;
    private List<GoodsBean> goods;

    /**
     * Public as well as exposed through a getter and setter, so it can be changed without going
     * through setGoods_numbers.
     */
    @Nullable
    public String goods_numbers;

    @Nullable
    public String getGoods_numbers() {
        return goods_numbers;
    }

    public void setGoods_numbers(@Nullable String goods_numbers) {
        this.goods_numbers = goods_numbers;
    }

    public float getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(float deliver_fee) {
        this.deliver_fee = deliver_fee;
    }

    public BusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    public float getServe_price() {
        return serve_price;
    }

    public void setServe_price(float serve_price) {
        this.serve_price = serve_price;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public String getUser_pension_money() {
        return user_pension_money;
    }

    public void setUser_pension_money(String user_pension_money) {
        this.user_pension_money = user_pension_money;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public static class BusinessBean {

        private String hotel_name;
        private int id;
        private String avatar;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHotel_name() {
            return hotel_name;
        }

        public void setHotel_name(String hotel_name) {
            this.hotel_name = hotel_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Keeps one elder address next to a list of receiving addresses, and both may be null until
     * they are set.
     */
    public static class AddressBean {

        private ElderAddress elder_address;
        /**
         * A list rather than a single value, so callers must handle an empty or null list before
         * reading an entry.
         */
        private List<ReceivingAddress> receiving_address;

        public ElderAddress getElder_address() {
            return elder_address;
        }

        public void setElder_address(ElderAddress elder_address) {
            this.elder_address = elder_address;
        }

        public List<ReceivingAddress> getReceiving_address() {
            return receiving_address;
        }

        public void setReceiving_address(List<ReceivingAddress> receiving_address) {
            this.receiving_address = receiving_address;
        }


    }

}
