package com.belralio.crowdsource.Model.ReqParam;

/**
 * 接单: sends order_id with the inherited session fields.
 */
public class QianReqModel extends ParamModel {
    private String order_id;

    public QianReqModel(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
