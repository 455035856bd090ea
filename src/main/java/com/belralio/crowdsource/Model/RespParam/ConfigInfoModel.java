package com.belralio.crowdsource.Model.RespParam;

/**
 * Each value has a separate _title field. The setters are independent, so nothing keeps an id and
 * its title matching.
 */
public class ConfigInfoModel {
  private String car_type;

  private String car_type_title;

  private String city_id;

  private String city_id_title;

  public String getCar_type(){
    return car_type;
  }

  public String getCar_type_title(){
    return car_type_title;
  }

  public String getCity_id(){
    return city_id;
  }

  public String getCity_id_title(){
    return city_id_title;
  }

  public void setCar_type(String value){
    car_type = value;
  }

  public void setCar_type_title(String value){
    car_type_title = value;
  }

  public void setCity_id(String value){
    city_id = value;
  }

  public void setCity_id_title(String value){
    city_id_title = value;
  }

}
