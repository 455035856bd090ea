/*
 * Carries the withdrawal amount as a string alongside the inherited session fields.
 */
package com.belralio.crowdsource.Model.ReqParam;

/**
 * description：提现的接口
 */
public class BalanceWithDrawReqModel extends ParamModel{
    String amount;

    public BalanceWithDrawReqModel(String amount) {
        this.amount = amount;
    }

}
