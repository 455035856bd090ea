/*
 * Base for the session-bound request models: its field initializers read the user ID, session and
 * push token from SharedValueUtil whenever any subclass is built. These initializers run before
 * the subclass constructor body, so each request captures the stored values of that moment, and
 * later changes in storage do not reach an existing object.
 */
package com.belralio.crowdsource.Model.ReqParam;

import com.belralio.crowdsource.Utils.SharedValueUtil;

import java.io.Serializable;

public class ParamModel implements Serializable{
    /**
     * Read under the key UESRID exactly as spelled, so that key must match the one used when the
     * ID was stored.
     */
    private String crowd_id= SharedValueUtil.getSharedString("UESRID");
    private String crowd_session= SharedValueUtil.getSharedString("USERSESSION");
    public String push_token=SharedValueUtil.getSharedString("PushToken");
    public ParamModel(){

    }

    /**
     * getCard_id and setCard_id read and write crowd_id.
     */
    public String getCard_id() {
        return crowd_id;
    }

    public String getCrowd_session() {
        return crowd_session;
    }

    public String getPush_token() {
        return push_token;
    }

    public void setCard_id(String crowd_id) {
        this.crowd_id = crowd_id;
    }

    public void setCrowd_session(String crowd_session) {
        this.crowd_session = crowd_session;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }
}
