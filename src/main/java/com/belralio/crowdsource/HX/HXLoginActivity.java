/*
 * Checks for a stored id and session, signs in to the chat service with them unless already
 * connected as that id, and then opens ChatActivity with the customer-service account. This
 * activity is only a gate and finishes on every outcome.
 */
package com.belralio.crowdsource.HX;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;

/**
 * Logs the courier in to the chat service with the stored id and session, then opens the chat
 * with customer service and closes itself. A failed login closes it with a toast.
 */
public class HXLoginActivity extends BaseActivity implements EMCallBack {

    @Override
    protected int setContentView() {
        return R.layout.activity_hx_login;
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        titleAdapter("客服", true, false);
        String userId = SharedValueUtil.getSharedString("UESRID");
        String session = SharedValueUtil.getSharedString("USERSESSION");
        // With either value missing, the user has to log in to the app first, so the screen
        // closes.
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(session)) {
            ToastUtil.makeShortToastGravity("请先登录");
            finish();
            return;
        }
        EMChatManager chatManager = EMChatManager.getInstance();
        // Already in as this courier: straight to the chat
        if (chatManager.isConnected() && userId.equals(chatManager.getCurrentUser())) {
            // Calling onSuccess directly reuses the normal hand-off to the chat without a second
            // login.
            onSuccess();
        } else {
            chatManager.login(userId, session, this);
        }
    }

    @Override
    public void onSuccess() {
        // A login callback can arrive on an SDK thread, so starting the chat is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(HXLoginActivity.this, ChatActivity.class);
                // The chat partner is the configured service account, not the courier's own id.
                intent.putExtra("userId", HXConfig.getInstance(HXLoginActivity.this).getServiceId());
                startActivity(intent);
                // Finishing means that pressing back in the chat does not return to this screen.
                finish();
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.makeShortToastGravity("连接客服失败，请稍后再试");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
