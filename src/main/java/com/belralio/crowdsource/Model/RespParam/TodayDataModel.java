/*
 * Holds a daily statistics snapshot for one crowd account: identity and avatar fields, an open
 * flag, a date, finished-order and income figures, and today, yesterday, month and overall
 * commissions, all as strings with plain accessors. Because the class is Serializable and declares
 * no serialVersionUID, the JVM computes one from the class structure, so adding or removing a
 * field makes earlier serialized copies unreadable.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;

public class TodayDataModel implements Serializable {

    String commission_total;
    String crowd_id;
    String crowd_name;
    String crowd_phone;
    /**
     * date is free text, not a date type, so any ordering or formatting needs parsing with the
     * format the producer uses.
     */
    String date;
    String finished_order;
    String head_image;
    /**
     * income and finished_order are strings too, so convert them before summing or comparing,
     * since string comparison orders "10" before "9".
     */
    String income;
    /**
     * is_open is a string rather than a boolean, so checks must compare against the exact text
     * supplied, and null means it was never set.
     */
    String is_open;
    String month_commission;
    String today_commission;
    String today_finished_order_total;
    String yesterday_commission;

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

    public String getDate() {
        return date;
    }

    public String getFinished_order() {
        return finished_order;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getIncome() {
        return income;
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

    public String getYesterday_commission() {
        return yesterday_commission;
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

    public void setDate(String date) {
        this.date = date;
    }

    public void setFinished_order(String finished_order) {
        this.finished_order = finished_order;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setIncome(String income) {
        this.income = income;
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

    public void setYesterday_commission(String yesterday_commission) {
        this.yesterday_commission = yesterday_commission;
    }
}
