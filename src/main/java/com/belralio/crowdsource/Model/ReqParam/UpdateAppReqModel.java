package com.belralio.crowdsource.Model.ReqParam;

/**
 * 检查版本更新: type names the app to the server, version is the installed version name.
 */
public class UpdateAppReqModel extends ParamModel {
    private String type;
    private String version;

    public UpdateAppReqModel(String type, String version) {
        this.type = type;
        this.version = version;
    }
}
