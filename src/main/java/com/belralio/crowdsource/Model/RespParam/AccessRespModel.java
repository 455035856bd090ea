/*
 * Holds three int values with plain getters and setters; each reads 0 until its setter is called,
 * so an unset value and an explicit 0 look the same.
 */
package com.belralio.crowdsource.Model.RespParam;

public class AccessRespModel {
  private int is_confirm ;
  private int is_login ;
  private int is_withdraw ;

  public int getIs_confirm(){
    return is_confirm;
  }

  public int getIs_login(){
    return is_login;
  }

  public int getIs_withdraw(){
    return is_withdraw;
  }

  public void setIs_confirm(int value){
    is_confirm = value;
  }

  public void setIs_login(int value){
    is_login = value;
  }

  public void setIs_withdraw(int value){
    is_withdraw = value;
  }

}
