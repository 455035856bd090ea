/*
 * Requests a balance list from a start time, plus ParamModel's stored session fields.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class BalanceGetList extends ParamModel {
    String start_time;

    public BalanceGetList(String start_time) {
        this.start_time = start_time;
    }
}
