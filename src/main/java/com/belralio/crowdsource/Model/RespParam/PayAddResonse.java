/*
 * Carries two text values, pay_sn and request, through plain getters and setters; because it is
 * Serializable, its field set defines its serialized form.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;

public class PayAddResonse implements Serializable {
    private String pay_sn;
    private String request;
    public String getPay_sn() {
        return pay_sn;
    }

    public String getRequest() {
        return request;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
