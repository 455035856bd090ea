/*
 * Sends a latitude and longitude with the caller's user ID and session. It does not extend
 * ParamModel, so the ID and session come from the constructor, and only the push token is read
 * from SharedValueUtil, once, when the object is built.
 */
package com.belralio.crowdsource.Model.ReqParam;

import com.belralio.crowdsource.Utils.SharedValueUtil;

public class UploadLanLon {
    //crowd_id，crowd_session，push_token，latitude，longitude
    private String crowd_id;
    private String crowd_session;
    public String push_token;
    /**
     * Kept as a double, unlike PreConfirmModel, which holds its coordinates as strings.
     */
    private double latitude;
    private double longitude;
    /**
     * Arguments run coordinates first, then ID and session; the push token is read under the key
     * PushToken, the same key ParamModel uses.
     */
    public UploadLanLon(double latitude, double longitude,String crowd_id,String crowd_session) {
        this.crowd_id=crowd_id;
        this.crowd_session=crowd_session;
        this.push_token= SharedValueUtil.getSharedString("PushToken");
        this.latitude=latitude;
        this.longitude=longitude;
    }

    public String getCrowd_id() {
        return crowd_id;
    }

    public String getCrowd_session() {
        return crowd_session;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPush_token() {
        return push_token;
    }

    public void setCrowd_id(String crowd_id) {
        this.crowd_id = crowd_id;
    }

    public void setCrowd_session(String crowd_session) {
        this.crowd_session = crowd_session;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }
}
