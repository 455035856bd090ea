/*
 * Asks to move the account to change_phone, backed by a captcha key, the captcha text and the
 * password, while ParamModel adds the stored user ID and session.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class ChangePhonenumModel extends ParamModel {
    String change_phone;
    String captcha_key;
    String captcha_content;
    String password;

    public ChangePhonenumModel(String change_phone, String captcha_key, String captcha_content, String password) {
        this.change_phone = change_phone;
        this.captcha_key = captcha_key;
        this.captcha_content = captcha_content;
        this.password = password;
    }
}
