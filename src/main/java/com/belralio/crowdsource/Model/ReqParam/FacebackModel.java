/*
 * Sends free text content along with the inherited session fields.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class FacebackModel extends ParamModel {
    String content;

    public FacebackModel(String content) {
        this.content = content;
    }
}
