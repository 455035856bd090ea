package com.belralio.crowdsource.Model.ReqParam;

/**
 * Read from a reply's data: msg is the text the server wants shown, empty when it has none.
 */
public class MsgReqModel {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
