/*
 * Holds one server reply as a generic envelope: a success flag, an error code, a message, an
 * untyped Gson JsonObject for the payload, and an access model. Payload values must be read out of
 * getData by name, because data keeps no fixed type. Every field starts as false, 0 or null until
 * its setter runs.
 */
package com.belralio.crowdsource.Model;

import com.belralio.crowdsource.Model.RespParam.AccessRespModel;
import com.google.gson.JsonObject;

public class CSModel {

    private boolean success;
    private int errcode;
    private String message;
    /**
     * Kept as a raw JsonObject so each endpoint's payload can be read after the envelope is
     * parsed; it is null when unset.
     */
    private JsonObject data;
    private AccessRespModel access;

    public AccessRespModel getAccess() {
        return access;
    }

    public JsonObject getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAccess(AccessRespModel access) {
        this.access = access;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Prints success, errcode, message and data; access is not included.
        return "{" +
                "success=" + success +
                ", errcode=" + errcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
