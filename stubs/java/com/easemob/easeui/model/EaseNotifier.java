/* Stand-in for the chat UI kit's notifier: new messages become one status-bar notification that
 * counts them and opens the launch intent; it sounds only when no chat screen is in front. */
package com.easemob.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;

import java.util.List;

public class EaseNotifier {
    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat";

    private final Context appContext;
    private final NotificationManager manager;
    private Intent launchIntent;
    private int notifyCount;

    public EaseNotifier(Context context) {
        appContext = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * What a tap on the notification opens.
     */
    public void setLaunchIntent(Intent intent) {
        // Until this is called the notification opens nothing in this stub, whereas the kit falls
        // back to the app's launch intent from the package manager.
        launchIntent = intent;
    }

    public synchronized void onNewMsg(EMMessage message) {
        notifyCount++;
        sendNotification(message);
    }

    public synchronized void onNewMesg(List<EMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        notifyCount += messages.size();
        sendNotification(messages.get(messages.size() - 1));
    }

    /**
     * Clears the notification and its count, e.g. once the chat is read.
     */
    public synchronized void reset() {
        notifyCount = 0;
        manager.cancel(NOTIFY_ID);
    }

    /**
     * Unlike the kit's notifier, this one never vibrates and reads no user settings; it only
     * chooses whether to sound.
     */
    private void sendNotification(EMMessage message) {
        String text = message.getBody() != null ? message.getBody().getMessage() : "[新消息]";
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = appContext.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()))
                .setContentText(notifyCount > 1 ? "收到" + notifyCount + "条新消息" : text)
                .setTicker(message.getFrom() + ": " + text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(EaseUI.getInstance().hasForegroundActivies() ? 0 : Notification.DEFAULT_SOUND);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
