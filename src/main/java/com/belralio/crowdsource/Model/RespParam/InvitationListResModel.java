/*
 * Holds one invitation row as four strings, two timestamps and the invitee's id and phone, each
 * null until set; create_time and invite_time are separate values and nothing here keeps them
 * equal or ordered.
 */
package com.belralio.crowdsource.Model.RespParam;

public class InvitationListResModel {
    String create_time;
    String invite_time;
    String invitees_id;
    String invitees_phone;

    public String getCreate_time() {
        return create_time;
    }

    public String getInvite_time() {
        return invite_time;
    }

    public String getInvitees_id() {
        return invitees_id;
    }

    public String getInvitees_phone() {
        return invitees_phone;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setInvite_time(String invite_time) {
        this.invite_time = invite_time;
    }

    public void setInvitees_id(String invitees_id) {
        this.invitees_id = invitees_id;
    }

    public void setInvitees_phone(String invitees_phone) {
        this.invitees_phone = invitees_phone;
    }


}
