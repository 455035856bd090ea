package com.belralio.crowdsource.Model.RespParam;

import com.google.gson.JsonArray;

public class ConfigRespModel {
  /**
   * The getters return the live JsonArray, so changes a caller makes are seen by every holder.
   */
  private JsonArray car_type_list ;

  private JsonArray city_id_list ;

  public JsonArray getCar_type_list(){
    return car_type_list;
  }

  public JsonArray getCity_id_list(){
    return city_id_list;
  }

  public void setCar_type_list(JsonArray value){
    car_type_list = value;
  }

  public void setCity_id_list(JsonArray value){
    city_id_list = value;
  }

}
