/*
 * Describes one push message with type, action, title, content, app, platform and expiry at the
 * top level and a nested JPushModel holding a sub action and order id. toString renders every
 * field on one line and relies on JPushModel.toString for data.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;

public class JPushInfoModel implements Serializable {

    /**
     * A fixed serialVersionUID of 1L keeps serialized copies readable after compatible field
     * changes, where the JVM would otherwise derive the id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String action;

    private String app;

    private String content;

    /**
     * data must itself be Serializable for the message to serialize; JPushModel implements it.
     */
    private JPushModel data;

    private String expire_time;

    private String platform;

    private String title;

    /**
     * type is an int and reads 0 until set.
     */
    private int type;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getAction() {
        return action;
    }

    public String getApp() {
        return app;
    }

    public String getContent() {
        return content;
    }

    public JPushModel getData() {
        return data;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(JPushModel data) {
        this.data = data;
    }


    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null data prints as the text null because string concatenation converts it.
     */
    @Override
    public String toString() {
        return "JPushInfo [type=" + type + ", action=" + action + ", data=" + data + ", expire_time=" + expire_time
                + ", app=" + app + ", platform=" + platform + ", title=" + title + ", content=" + content + "]";
    }

}
