/*
 * Requests a new password for crowd_phone using a captcha key and the captcha text, with
 * ParamModel's stored fields added on construction.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class ForgetPasswordReqModel extends ParamModel {
    String crowd_phone;
    String captcha_key;
    String captcha_content;
    String password;

    public ForgetPasswordReqModel(String crowd_phone, String captcha_key, String captcha_content, String password) {
        this.crowd_phone = crowd_phone;
        this.captcha_key = captcha_key;
        this.captcha_content = captcha_content;
        this.password = password;
    }
}
