/*
 * Wraps a single captcha_key string; the only constructor takes that key, so an instance cannot be
 * built without passing one.
 */
package com.belralio.crowdsource.Model.RespParam;

public class CaptchaRespModel {
  private String captcha_key ;

  public CaptchaRespModel(String captcha_key) {
    this.captcha_key = captcha_key;
  }

  public String getCaptcha_key(){
    return this.captcha_key;
  }
  public void setCaptcha_key(String captcha_key){
    this.captcha_key = captcha_key;
  }

}
