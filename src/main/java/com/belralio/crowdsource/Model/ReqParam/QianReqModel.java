package com.belralio.crowdsource.Model.ReqParam;

/**
 * 接单: sends order_id with the inherited session fields.
 */
public class QianReqModel extends ParamModel {
    private String order_id;

    public QianReqModel(String order_id) {
        this.order_id = order_id;
    }
}
