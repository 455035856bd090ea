/*
 * Shows the conversation with the account passed in the "userId" extra, sends typed text to it,
 * and lets a long press copy or delete a message. While the screen is resumed it listens for chat
 * events, and each refresh reloads every message of the conversation into MessageAdapter on the UI
 * thread. A long press stores the chosen message in menuMessage, and onActivityResult acts on it
 * once ContextMenuActivity returns. onResume and onStop pair the listener and screen-tracking
 * calls, so events are handled only while the chat is visible.
 */
package com.belralio.crowdsource.HX;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.Model.RespParam.MyDataModel;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The conversation with customer service (extra "userId"): text messages are sent from the input bar, and a long press opens ContextMenuActivity
 * for copying or deleting a message.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, EMEventListener {

    /** The open chat screen, null when none is open; DisconnectRunnable closes it. */
    public static ChatActivity activityInstance;

    /**
     * Tags the ContextMenuActivity request, so onActivityResult can ignore results from any other
     * screen.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 3;

    private ListView lv_chat;
    private EditText et_chat_input;
    private Button btn_chat_send;

    /**
     * This is both the recipient of sent messages and the filter for incoming ones; onEvent calls
     * equals on it, so it must be set before events arrive.
     */
    private String toChatUsername;
    private EMConversation conversation;
    private MessageAdapter adapter;
    // The message whose menu is open; the menu's result carries no data.
    private EMMessage menuMessage;

    @Override
    protected int setContentView() {
        return R.layout.activity_chat;
    }

    @Override
    protected void findViewById() {
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_chat_input = (EditText) findViewById(R.id.et_chat_input);
        btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
    }

    @Override
    protected void init() {
        titleAdapter("客服", true, false);
        // The static reference is set here and cleared in onDestroy only while it still points at
        // this instance, so an older chat being destroyed cannot clear a newer one.
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        adapter = new MessageAdapter();
        lv_chat.setAdapter(adapter);
        lv_chat.setOnItemLongClickListener(this);
        btn_chat_send.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with popActivity in onStop, so the helper treats this chat as in front only while
        // it is visible.
        HXSDKHelper.getInstance().pushActivity(this);
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                EMNotifierEvent.Event.EventDeliveryAck});
        // The chat is being read, so its notification goes
        HXSDKHelper.getInstance().getNotifier().reset();
        // Events that arrived while the screen was stopped were not handled, so the list is
        // reloaded on every return.
        refreshList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HXSDKHelper.getInstance().popActivity(this);
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    @Override
    public void onClick(View v) {
        String text = et_chat_input.getText().toString();
        // Input that is empty or only whitespace sends nothing, but other text is sent untrimmed,
        // so "  hi " goes out with its spaces.
        if (StringUtil.isEmpty(text.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        JSONObject visitor = getVisitorInfo();
        if (visitor != null) {
            // The courier's profile rides along only when one is cached; otherwise a bare text
            // message is sent.
            message.setAttribute("weichat", visitor);
        }
        // No callback is given, so the list is refreshed at once, and a later delivery ack
        // refreshes it again.
        EMChatManager.getInstance().sendMessage(message, null);
        et_chat_input.setText("");
        refreshList();
    }

    /**
     * Tells customer service which courier writes, from the profile MyActivity cached.
     */
    private JSONObject getVisitorInfo() {
        // Returns null when no "USERINFO" profile has been stored, which leaves the outgoing
        // message without the attribute.
        MyDataModel myData = SharedValueUtil.getObject(this, "USERINFO", MyDataModel.class);
        if (myData == null) {
            return null;
        }
        try {
            JSONObject visitor = new JSONObject();
            visitor.put("userNickname", myData.getCrowd_name());
            // Both the nickname and the real name are filled from crowd_name.
            visitor.put("trueName", myData.getCrowd_name());
            visitor.put("phone", myData.getCrowd_phone());
            // The result is shaped {"visitor":{"userNickname":…,"trueName":…,"phone":…}}.
            return new JSONObject().put("visitor", visitor);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        menuMessage = adapter.getItem(position);
        Intent intent = new Intent(this, ContextMenuActivity.class);
        intent.putExtra("message", menuMessage);
        // Returning true consumes the long press, so no normal click fires for the same row.
        startActivityForResult(intent, REQUEST_CODE_CONTEXT_MENU);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or any result arriving with no remembered message, are
        // ignored.
        if (requestCode != REQUEST_CODE_CONTEXT_MENU || menuMessage == null) {
            return;
        }
        // Copy applies only to a message with a body; for a bodyless message the copy result does
        // nothing.
        if (resultCode == ContextMenuActivity.RESULT_CODE_COPY && menuMessage.getBody() != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, menuMessage.getBody().getMessage()));
        } else if (resultCode == ContextMenuActivity.RESULT_CODE_DELETE) {
            // The message is removed from the conversation, not from the adapter, so the refresh
            // is what makes the row disappear.
            conversation.removeMessage(menuMessage.getMsgId());
            refreshList();
        }
        // Cleared so that a later result cannot act on a stale message.
        menuMessage = null;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: {
                EMMessage message = (EMMessage) event.getData();
                // A new message from the open chat only redraws the list; one from any other
                // sender goes to the notifier instead.
                if (toChatUsername.equals(message.getFrom())) {
                    refreshList();
                } else {
                    HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                }
                break;
            }
            case EventOfflineMessage:
            case EventDeliveryAck:
                refreshList();
                break;
            default:
                break;
        }
    }

    private void refreshList() {
        // SDK events may arrive off the main thread, so the list is changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Everything shown is marked read on each refresh, so nothing counts as unread
                // while the chat is open.
                conversation.markAllMessagesAsRead();
                adapter.messages = conversation.getAllMessages();
                adapter.notifyDataSetChanged();
                // Jumps to the last row so the newest message stays in view.
                lv_chat.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * Sent messages on the right, received ones on the left; nick and avatar come from EaseUI's
     * user info provider.
     */
    private class MessageAdapter extends BaseAdapter {
        /**
         * The list starts empty, so the view shows no rows until the first refresh replaces it.
         */
        List<EMMessage> messages = new ArrayList<>();
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep sent and received rows from being recycled into each other,
            // because convertView is inflated only when it is null.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is sent and type 1 is received, which matches the layout chosen in getView.
            return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(message.direct == EMMessage.Direct.SEND
                        ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
            }
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
            tv_time.setText(timeFormat.format(new Date(message.getMsgTime())));
            // A message without a body shows the placeholder text instead of failing.
            tv_content.setText(message.getBody() != null ? message.getBody().getMessage() : "[暂不支持的消息]");
            // The nickname and avatar are rebound on every call, because a recycled row still
            // holds the previous message's values.
            EaseUI.getInstance().getUserInfoProvider().setNickAndAvatar(ChatActivity.this, message,
                    (ImageView) convertView.findViewById(R.id.iv_chat_avatar),
                    (TextView) convertView.findViewById(R.id.tv_chat_nick));
            return convertView;
        }
    }
}
