/*
 * Builds a captcha request for a phone number, with captcha_key filled only by the two-argument
 * form. It does not extend ParamModel, so no stored user ID, session or push token goes with it.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class CaptchaReqModel {
    private int project_id;
    private String phone_number;
    private String captcha_key;

    /**
     * Both constructors fix project_id at 1 through the setter; in this form captcha_key stays
     * null.
     */
    public CaptchaReqModel(String phone_number) {
        this.phone_number = phone_number;
        setProject_id(1);
    }

    public CaptchaReqModel(String phone_number, String captcha_key) {
        this.phone_number = phone_number;
        this.captcha_key = captcha_key;
        setProject_id(1);
    }

    public String getCaptcha_key() {
        return captcha_key;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setCaptcha_key(String captcha_key) {
        this.captcha_key = captcha_key;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }
}
