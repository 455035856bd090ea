/*
 * Carries the phone, password and push token for login. It does not extend ParamModel, so no
 * stored user ID or session is attached, and the push token comes from the caller instead of from
 * storage.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class LoginReqModel {

    private String crowd_phone;
    private String password;
    private String push_token;

    /**
     * All three values are taken as given; none is read from SharedValueUtil here.
     */
    public LoginReqModel(String crowd_phone, String password, String push_token) {
        this.crowd_phone = crowd_phone;
        this.password = password;
        this.push_token = push_token;
    }

    public String getCrowd_phone() {
        return crowd_phone;
    }

    public String getPassword() {
        return password;
    }

    public String getPush_token() {
        return push_token;
    }

    public void setCrowd_phone(String crowd_phone) {
        this.crowd_phone = crowd_phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }
}
