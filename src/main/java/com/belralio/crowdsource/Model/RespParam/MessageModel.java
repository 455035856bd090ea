package com.belralio.crowdsource.Model.RespParam;

/**
 * One message of the message list; create_time is shown as the server sends it.
 */
public class MessageModel {
    String content;
    String create_time;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
