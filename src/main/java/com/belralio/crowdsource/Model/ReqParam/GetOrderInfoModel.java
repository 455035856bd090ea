/*
 * Asks about an order either by order ID, by ID with an is_confim flag, or by coordinates; any
 * field a constructor skips keeps its Java default.
 */
package com.belralio.crowdsource.Model.ReqParam;

/**
 * description：获取订单的详情
 */
public class GetOrderInfoModel extends ParamModel{

    private String order_id;
    private int is_confim;
    private double latitude;
    private double longitude;

    /**
     * In this form order_id stays null and is_confim stays 0; latitude and longitude have no
     * getters.
     */
    public GetOrderInfoModel(double latitude, double longitude) {
        this.latitude=latitude;
        this.longitude=longitude;
    }

    public GetOrderInfoModel(String order_id) {
        this.order_id=order_id;
    }

    /**
     * The flag comes before the ID here, and the coordinates stay at 0.0.
     */
    public GetOrderInfoModel(int is_confim, String order_id) {
        this.is_confim=is_confim;
        this.order_id=order_id;
    }

    public int getIs_confim() {
        return is_confim;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setIs_confim(int is_confim) {
        this.is_confim = is_confim;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
