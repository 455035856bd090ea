/* Stand-in for the chat SDK's manager. No chat server can be reached here, so it is a plain
 * in-memory service: login accepts any non-empty account once an app key is set, each logged-in
 * account keeps one conversation per user it talks to, and callbacks run on the caller's thread.
 * receive() and disconnect() stand for what the server would push: an incoming message and a
 * dropped connection with its error code. */
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Error codes passed to EMCallBack.onError. */
    public static final int ERROR_NO_APPKEY = -1001;
    public static final int ERROR_INVALID_USER = -1005;
    public static final int ERROR_NOT_LOGGED_IN = -1008;

    private static final EMChatManager instance = new EMChatManager();

    private String currentUser;
    private boolean connected;
    // account -> (peer -> conversation)
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        if (TextUtils.isEmpty(EMChat.getInstance().getAppkey())) {
            callBack.onError(ERROR_NO_APPKEY, "appkey is not set");
            return;
        }
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callBack.onError(ERROR_INVALID_USER, "invalid user name or password");
            return;
        }
        synchronized (this) {
            currentUser = userName;
            connected = true;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callBack.onSuccess();
    }

    /**
     * There is no push binding here, so unbindDeviceToken changes nothing. The account's
     * conversations stay for its next login.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callBack) {
        synchronized (this) {
            currentUser = null;
            connected = false;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMConversation getConversation(String userName) {
        String owner = currentUser == null ? "" : currentUser;
        Map<String, EMConversation> byPeer = conversations.get(owner);
        if (byPeer == null) {
            byPeer = new HashMap<>();
            conversations.put(owner, byPeer);
        }
        EMConversation conversation = byPeer.get(userName);
        if (conversation == null) {
            conversation = new EMConversation();
            byPeer.put(userName, conversation);
        }
        return conversation;
    }

    /**
     * Adds the message to the conversation with its receiver. Without a login it fails; otherwise
     * it is sent at once and EventDeliveryAck goes to the listeners.
     */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        message.setFrom(getCurrentUser());
        message.direct = EMMessage.Direct.SEND;
        getConversation(message.getTo()).addMessage(message);
        if (!isConnected()) {
            if (callBack != null) {
                callBack.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
        notifyEvent(EMNotifierEvent.Event.EventDeliveryAck, message);
    }

    /**
     * An incoming message: added to the conversation with its sender, then EventNewMessage.
     */
    public void receive(EMMessage message) {
        store(message);
        notifyEvent(EMNotifierEvent.Event.EventNewMessage, message);
    }

    /**
     * The connection drops with errorCode (e.g. -1014 logged in elsewhere, -1023 account removed).
     */
    public void disconnect(int errorCode) {
        synchronized (this) {
            connected = false;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    private void store(EMMessage message) {
        message.direct = EMMessage.Direct.RECEIVE;
        if (message.getTo() == null) {
            message.setReceipt(getCurrentUser());
        }
        getConversation(message.getFrom()).addMessage(message);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        synchronized (eventListeners) {
            eventListeners.put(listener, Arrays.asList(events));
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    private void notifyEvent(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> targets = new ArrayList<>();
        synchronized (eventListeners) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
                if (entry.getValue().contains(event)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (EMEventListener listener : targets) {
            listener.onEvent(new EMNotifierEvent(event, data));
        }
    }
}
