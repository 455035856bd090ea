package com.belralio.crowdsource.data;

import android.content.Context;

import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a failed order reply back to the server as crowd.order_report, for the record. Nobody
 * waits for the answer, so no callback is given and no progress is shown.
 */
public class OrderReportUploader {

    private static OrderReportUploader instance;

    public static synchronized OrderReportUploader getInstance(Context context) {
        if (instance == null) {
            instance = new OrderReportUploader();
        }
        return instance;
    }

    /**
     * phone is the courier's phone number, report the reply's data as JSON, time in milliseconds.
     */
    public void upload(String phone, String report, long time) {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("phone", phone);
        entity.put("report", report);
        entity.put("time", time);
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(null, "crowd.order_report", false), entity, "crowd.order_report");
    }
}
