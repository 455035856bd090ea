/*
 * Gathers an account profile and its money and commission figures: identity, phone, avatar, city,
 * vehicle type, invite code, app version, several balances, and daily, monthly and total
 * commissions. Every value except crowd_type is a string, exposed through paired getters and
 * setters with no checks, so nulls and unparsed numbers reach callers unchanged. The class is
 * Serializable and declares no serialVersionUID, so the JVM computes one from the class shape;
 * adding, removing or retyping a field then prevents reading copies serialized before the change.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;

/**
 * 封装我的
 */
public class MyDataModel implements Serializable {

    /**
     * The four balance fields (advance, plain, frozen, valid) are separate strings, and nothing
     * here derives one from another, so keeping them consistent is up to whoever sets them.
     */
    String advance_balance;
    String app_version;
    String balance;
    String car_type;
    String city_code;
    String city_name;
    String crowd_id;
    String crowd_name;
    String crowd_phone;
    /**
     * crowd_type is the only int field, so it defaults to 0 rather than null, and an unset value
     * cannot be told apart from an explicit 0.
     */
    int crowd_type;
    String frozen_balance;
    String head_image;
    String invite_code;
    /**
     * is_open is text, not a boolean, so checks must compare against the exact values the producer
     * sends.
     */
    String is_open;
    /**
     * Commission and order totals are strings, so parse them before arithmetic, because string
     * comparison would order "100" before "20".
     */
    String month_commission;
    String today_commission;
    String today_finished_order_total;
    String valid_balance;
    String yesterday_commission;
    String commission_total;

    public String getAdvance_balance() {
        return advance_balance;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getBalance() {
        return balance;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCommission_total() {
        return commission_total;
    }

    public String getCrowd_id() {
        return crowd_id;
    }

    public String getCrowd_name() {
        return crowd_name;
    }

    public String getCrowd_phone() {
        return crowd_phone;
    }

    public int getCrowd_type() {
        return crowd_type;
    }

    public String getFrozen_balance() {
        return frozen_balance;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getMonth_commission() {
        return month_commission;
    }

    public String getToday_commission() {
        return today_commission;
    }

    public String getToday_finished_order_total() {
        return today_finished_order_total;
    }

    public String getValid_balance() {
        return valid_balance;
    }

    public String getYesterday_commission() {
        return yesterday_commission;
    }

    public void setAdvance_balance(String advance_balance) {
        this.advance_balance = advance_balance;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCommission_total(String commission_total) {
        this.commission_total = commission_total;
    }

    public void setCrowd_id(String crowd_id) {
        this.crowd_id = crowd_id;
    }

    public void setCrowd_name(String crowd_name) {
        this.crowd_name = crowd_name;
    }

    public void setCrowd_phone(String crowd_phone) {
        this.crowd_phone = crowd_phone;
    }

    /**
     * Stores any int without a range check, and the getter returns 0 until this is called.
     */
    public void setCrowd_type(int crowd_type) {
        this.crowd_type = crowd_type;
    }

    public void setFrozen_balance(String frozen_balance) {
        this.frozen_balance = frozen_balance;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setMonth_commission(String month_commission) {
        this.month_commission = month_commission;
    }

    public void setToday_commission(String today_commission) {
        this.today_commission = today_commission;
    }

    public void setToday_finished_order_total(String today_finished_order_total) {
        this.today_finished_order_total = today_finished_order_total;
    }

    public void setValid_balance(String valid_balance) {
        this.valid_balance = valid_balance;
    }

    public void setYesterday_commission(String yesterday_commission) {
        this.yesterday_commission = yesterday_commission;
    }
}
