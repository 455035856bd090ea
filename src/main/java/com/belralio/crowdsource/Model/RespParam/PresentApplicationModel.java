/*
 * Groups an account name, bank account, advance and withdrawal balances, a withdrawal count and
 * paging counts, all as text read and written through plain accessors.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;

/**
 * 封装申请
 */
public class PresentApplicationModel implements Serializable {
    /**
     * Every field is a String that starts as null, so callers must handle an unset balance or
     * count before displaying or parsing it.
     */
    String advance_balance;
    String bank_account;
    String crowd_name;
    /**
     * pages and total sit beside the summary fields rather than in a separate wrapper, so one
     * object carries both the summary and the paging data.
     */
    String pages;
    String total;
    String withdraw_balance;
    String withdraw_count;

    public String getAdvance_balance() {
        return advance_balance;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getCrowd_name() {
        return crowd_name;
    }

    public String getPages() {
        return pages;
    }

    public String getTotal() {
        return total;
    }

    public String getWithdraw_balance() {
        return withdraw_balance;
    }

    public String getWithdraw_count() {
        return withdraw_count;
    }

    public void setAdvance_balance(String advance_balance) {
        this.advance_balance = advance_balance;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setCrowd_name(String crowd_name) {
        this.crowd_name = crowd_name;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setWithdraw_balance(String withdraw_balance) {
        this.withdraw_balance = withdraw_balance;
    }

    public void setWithdraw_count(String withdraw_count) {
        this.withdraw_count = withdraw_count;
    }
}
