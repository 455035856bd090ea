/* Stand-in for the chat UI kit's controller: holds the app's user info provider (nick and avatar
 * of a message's sender), the new-message notifier and the chat screens now in the foreground. */
package com.easemob.easeui.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {

    public interface EaseUserInfoProvider {
        void setNickAndAvatar(Context context, EMMessage message, ImageView avatarView, TextView nickView);
    }

    private static final EaseUI instance = new EaseUI();

    private EaseUserInfoProvider userInfoProvider;
    private EaseNotifier notifier;
    private final List<Activity> activityList = new ArrayList<>();

    public static EaseUI getInstance() {
        return instance;
    }

    /**
     * Only the notifier is built here; the kit's init also initializes the chat SDK and its
     * options.
     */
    public synchronized void init(Context context) {
        notifier = new EaseNotifier(context.getApplicationContext());
    }

    public void setUserInfoProvider(EaseUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public EaseUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public synchronized boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }
}
