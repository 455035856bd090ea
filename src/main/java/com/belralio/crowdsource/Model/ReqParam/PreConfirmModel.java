/*
 * Sends a page number and coordinates, all as strings, plus the stored session fields.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class PreConfirmModel extends ParamModel {
    String page_no;
    String latitude;
    String longitude;

    public PreConfirmModel(String page_no, String latitude, String longitude) {
        this.page_no = page_no;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
