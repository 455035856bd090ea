/*
 * Requests one page of orders, with page_no given as a string and session fields attached.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class ConfirmOrderListReqModel extends ParamModel {
    String page_no;

    public ConfirmOrderListReqModel(String page_no) {
        this.page_no = page_no;
    }
}
