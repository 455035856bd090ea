/*
 * Plain bean with the same nine string fields as FinishInfoReqModel, except that the ID is named
 * card_id and the city is named city_id. It has no constructor and does not extend ParamModel, so
 * every field, including the ID, stays null until its setter runs.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class SecondReqmodel {
    private String crowd_phone;

    /**
     * Filled only by setCard_id; no stored ID is read here.
     */
    private String card_id;

    /**
     * Held as the plain string it is given.
     */
    private String password;

    private String crowd_name;

    private String city_id;

    private String car_type;

    /**
     * The image fields are strings, so each image must be in some string form before it is set
     * here.
     */
    private String head_image;

    private String front_image;

    private String back_image;

    public String getBack_image() {
        return back_image;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCrowd_name() {
        return crowd_name;
    }

    public String getCrowd_phone() {
        return crowd_phone;
    }

    public String getFront_image() {
        return front_image;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getPassword() {
        return password;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCrowd_name(String crowd_name) {
        this.crowd_name = crowd_name;
    }

    public void setCrowd_phone(String crowd_phone) {
        this.crowd_phone = crowd_phone;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
