/*
 * Carries one order step, either a receive password or a pickup image with a pickup password,
 * chosen by which constructor runs. Fields the chosen constructor skips stay null, and ParamModel
 * adds the stored session fields.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class StartOrderReqModel extends ParamModel {

    private String pickup_password;
    private String pickup_image;
    private String receive_password;
    private String order_id;

    /**
     * @param order_id 订单id
     * @param receive_password 顾客密码
     */
    public StartOrderReqModel(String order_id,String receive_password) {
        // The two pickup fields stay null in this form.
        this.order_id=order_id;
        this.receive_password=receive_password;
    }

    /**
     * The image comes before the password, the reverse of the field order; both are strings, so a
     * swap compiles without error. receive_password stays null in this form.
     */
    public StartOrderReqModel(String order_id,String pickup_image,String pickup_password) {
        this.order_id=order_id;
        this.pickup_image=pickup_image;
        this.pickup_password=pickup_password;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPickup_image() {
        return pickup_image;
    }

    public String getPickup_password() {
        return pickup_password;
    }

    public String getReceive_password() {
        return receive_password;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPickup_image(String pickup_image) {
        this.pickup_image = pickup_image;
    }

    public void setPickup_password(String pickup_password) {
        this.pickup_password = pickup_password;
    }

    public void setReceive_password(String receive_password) {
        this.receive_password = receive_password;
    }
}
