/*
 * Carries one account entry as eleven string fields with plain accessors; amounts, balances, ids
 * and times are all kept as text, so any arithmetic or date handling is left to callers.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape, and adding or renaming a field makes previously serialized instances fail to read
 * back.
 */
public class CashAccountListModel implements Serializable{
    /**
     * Fields have no access modifier, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    String amount;
    String balance;
    String balance_id;
    String balance_type;
    String balance_type_title;
    String create_time;
    String crowd_id;
    String explain;
    String related_sn;
    String show_time;
    String sign_amount;

    /**
     * amount, sign_amount and balance are separate strings; nothing here keeps them consistent
     * with one another.
     */
    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalance_id() {
        return balance_id;
    }

    public String getBalance_type() {
        return balance_type;
    }

    public String getBalance_type_title() {
        return balance_type_title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCrowd_id() {
        return crowd_id;
    }

    public String getExplain() {
        return explain;
    }

    public String getRelated_sn() {
        return related_sn;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getSign_amount() {
        return sign_amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBalance_id(String balance_id) {
        this.balance_id = balance_id;
    }

    public void setBalance_type(String balance_type) {
        this.balance_type = balance_type;
    }

    public void setBalance_type_title(String balance_type_title) {
        this.balance_type_title = balance_type_title;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCrowd_id(String crowd_id) {
        this.crowd_id = crowd_id;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setRelated_sn(String related_sn) {
        this.related_sn = related_sn;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public void setSign_amount(String sign_amount) {
        this.sign_amount = sign_amount;
    }
}
