/*
 * Sends a new car_type string with the stored session fields.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class UpdateConfingModel extends ParamModel {
    private String car_type;
    public UpdateConfingModel(String car_type) {
        this.car_type=car_type;
    }
}
