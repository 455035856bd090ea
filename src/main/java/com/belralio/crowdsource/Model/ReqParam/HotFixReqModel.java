/*
 * Holds an app version as an int code and a string name, with no session fields because it does
 * not extend ParamModel; the two start as 0 and null.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class HotFixReqModel {

    private int version_code;
    private String version_code_name;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_code_name() {
        return version_code_name;
    }

    public void setVersion_code_name(String version_code_name) {
        this.version_code_name = version_code_name;
    }
}
