/*
 * Carries sign-up data: phone, password, captcha key and text, city ID and car type. It implements
 * Serializable directly rather than extending ParamModel, so no stored user ID, session or push
 * token is attached, and it can still be put into an Intent or Bundle as a Serializable.
 */
package com.belralio.crowdsource.Model.ReqParam;

import java.io.Serializable;

public class RegisterReqModel implements Serializable{

    private String crowd_phone;
    private String password;
    private String captcha_key;
    private String captcha_content;
    /**
     * Named city_id here, while FinishInfoReqModel uses city_code for its city field.
     */
    private String city_id;
    private String car_type;

    /**
     * Takes all six values positionally in field order; every one is a String, so swapped
     * arguments still compile.
     */
    public RegisterReqModel(String crowd_phone, String password, String captcha_key, String captcha_content, String city_id, String car_type) {
        this.crowd_phone = crowd_phone;
        this.password = password;
        this.captcha_key = captcha_key;
        this.captcha_content = captcha_content;
        this.city_id = city_id;
        this.car_type = car_type;
    }

    public String getCaptcha_content() {
        return captcha_content;
    }

    public String getCaptcha_key() {
        return captcha_key;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCrowd_phone() {
        return crowd_phone;
    }

    public String getPassword() {
        return password;
    }

    public void setCaptcha_content(String captcha_content) {
        this.captcha_content = captcha_content;
    }

    public void setCaptcha_key(String captcha_key) {
        this.captcha_key = captcha_key;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCrowd_phone(String crowd_phone) {
        this.crowd_phone = crowd_phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
