/*
 * Plain bean with nine string fields: phone, ID, password, name, city code, car type and three
 * image strings. It does not extend ParamModel, so the ID must be set by hand rather than read
 * from storage. There is no constructor, so every field stays null until its setter runs.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class FinishInfoReqModel {
//    crowd_phone,crowd_id，password，crowd_name，city_code，car_type，head_image，front_image，back_image

    private String crowd_phone;

    /**
     * Set explicitly; unlike in ParamModel subclasses, nothing fills this from stored values.
     */
    private String crowd_id;

    /**
     * Held as the plain string it is given; nothing in this class changes or checks it.
     */
    private String password;

    private String crowd_name;

    /**
     * Named city_code here, while RegisterReqModel and SecondReqmodel carry city_id.
     */
    private String city_code;

    private String car_type;

    /**
     * The three image fields hold strings, not image bytes, so each image must already be in some
     * string form before its setter is called.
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

    public String getCity_code() {
        return city_code;
    }

    public String getCrowd_id() {
        return crowd_id;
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

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setCrowd_id(String crowd_id) {
        this.crowd_id = crowd_id;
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
