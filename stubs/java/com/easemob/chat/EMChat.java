/* Stand-in for the chat SDK's entry point: holds the app key the chat service is reached with. */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private String appkey;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }
}
