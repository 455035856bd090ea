/*
 * Holds a login result as three strings, crowd_id, crowd_session and session_expire_time, each
 * null until set.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;

/**
 * Serializable without serialVersionUID, so changing the fields changes the derived id and breaks
 * reading previously stored copies.
 */
public class LoginRespModel implements Serializable {
    private String crowd_id;

    private String crowd_session;

    /**
     * The expiry is text and is never compared with a clock here; callers decide when the session
     * has run out.
     */
    private String session_expire_time;

    public String getCrowd_id() {
        return this.crowd_id;
    }

    public String getCrowd_session() {
        return this.crowd_session;
    }

    public String getSession_expire_time() {
        return this.session_expire_time;
    }

    public void setCrowd_id(String crowd_id) {
        this.crowd_id = crowd_id;
    }

    public void setCrowd_session(String crowd_session) {
        this.crowd_session = crowd_session;
    }

    public void setSession_expire_time(String session_expire_time) {
        this.session_expire_time = session_expire_time;
    }
}
