/*
 * Looks up a payment by its pay_sn string, with the stored session fields attached.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class PayGetReqModel extends ParamModel{
    private String pay_sn;

    public PayGetReqModel(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }
}
