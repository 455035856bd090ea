/*
 * Targets one order by order_id with session fields attached. The constructor leaves flag at 0, so
 * any other flag needs setFlag before the request is used.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class SendPwdReqModel extends ParamModel{
    private String order_id;
    private int flag;

    public SendPwdReqModel(String order_id) {
        this.order_id = order_id;
    }

    public int getFlag() {
        return flag;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
