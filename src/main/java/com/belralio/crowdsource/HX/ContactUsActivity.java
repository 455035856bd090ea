/*
 * Entry screen for chat support that forwards straight to the chat login screen. findViewById
 * registers a connection listener with the chat manager, and onDestroy removes it. onResume pushes
 * the activity onto the helper's stack and subscribes to new and offline message events, and
 * onStop reverses both. Incoming messages are handed to the helper's notifier, and disconnects are
 * handled on the UI thread by DisconnectRunnable.
 */
package com.belralio.crowdsource.HX;

import android.view.View;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.R;

import java.util.List;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener, EMEventListener {

    /**
     * Created in findViewById and kept so that onDestroy can unregister the same instance.
     */
    private ConnectionListener connectionListener = null;
    private TextView kf_one;

    @Override
    protected int setContentView() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void findViewById() {
        connectionListener = new ConnectionListener();
        kf_one = (TextView) findViewById(R.id.kf_one);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void init() {
        kf_one.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click opens HXLoginActivity with no extras; kf_one is the only view given this
        // listener.
        startActivity(HXLoginActivity.class, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }
    }

    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        switch (emNotifierEvent.getEvent()) {
            case EventNewMessage: //普通消息
            {
                EMMessage message = (EMMessage) emNotifierEvent.getData();

                //提示新消息
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                break;
            }

            //离线消息
            case EventOfflineMessage: {
                // Offline events carry a list of messages rather than a single one, so they go to
                // the notifier's list method.
                List<EMMessage> messages = (List<EMMessage>) emNotifierEvent.getData();
                HXSDKHelper.getInstance().getNotifier().onNewMesg(messages);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HXSDKHelper.getInstance().pushActivity(this);
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage});
        // Jump straight to the chat login and close this screen
        kf_one.performClick();
        // Because finish runs on every resume, onStop follows shortly and unregisters the event
        // listener and pops the activity again.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HXSDKHelper.getInstance().popActivity(this);
        EMChatManager.getInstance().unregisterEventListener(this);
    }


    public class ConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(final int error) {
            // Posts the error code to the UI thread, where DisconnectRunnable decides whether to
            // log out; onConnected does nothing.
            runOnUiThread(new DisconnectRunnable(this, error));
        }
    }

}
