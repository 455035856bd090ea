package com.belralio.crowdsource.HX;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.model.EaseNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's hold on the chat SDK: set up once by CSApp after the app key, it hands out the
 * notifier, tracks the chat screens in front and reads the agent's profile off a message.
 */
public class HXSDKHelper {
    private static HXSDKHelper instance;

    public static synchronized HXSDKHelper getInstance() {
        if (instance == null) {
            instance = new HXSDKHelper();
        }
        return instance;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        EMChat.getInstance().init(appContext);
        EaseUI.getInstance().init(appContext);
        EaseUI.getInstance().setUserInfoProvider(new ChatUserInfoProvider(this));
        // A tap on a new-message notification goes back into the chat
        Intent intent = new Intent(appContext, HXLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getNotifier().setLaunchIntent(intent);
        // Listens for the whole process: ContactUsActivity closes at once, so it is gone by the
        // time a drop has to close an open chat.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            DisconnectRunnable runnable = new DisconnectRunnable(null, error);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        }
    };

    public EaseNotifier getNotifier() {
        return EaseUI.getInstance().getNotifier();
    }

    public void pushActivity(Activity activity) {
        EaseUI.getInstance().pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        EaseUI.getInstance().popActivity(activity);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        getNotifier().reset();
        EMChatManager.getInstance().logout(unbindDeviceToken, callback);
    }

    /**
     * The customer-service agent's profile ("userNickname", "avatar") that a received message
     * carries in its "weichat" attribute, or null when it has none.
     */
    public JSONObject getUserInfo(EMMessage message) {
        try {
            return message.getJSONObjectAttribute("weichat").getJSONObject("agent");
        } catch (JSONException e) {
            return null;
        }
    }
}
