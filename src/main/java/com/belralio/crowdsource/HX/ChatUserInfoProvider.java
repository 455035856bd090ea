/*
 * Fills in the avatar and nickname shown beside a chat message in the EaseUI chat screens.
 * Outgoing messages get the current user's avatar through EaseUserUtils. Incoming messages read a
 * JSON profile from the helper and fall back to the sender id and a default drawable when fields
 * are missing or empty. Remote avatars are loaded with Glide, which caches them on disk.
 */
package com.belralio.crowdsource.HX;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.utils.EaseUserUtils;
import com.belralio.crowdsource.R;

import org.json.JSONException;
import org.json.JSONObject;

class ChatUserInfoProvider implements EaseUI.EaseUserInfoProvider {
    /**
     * Source of per-message user profiles, set once in the constructor.
     */
    final HXSDKHelper helper;

    ChatUserInfoProvider(HXSDKHelper hxsdkHelper) {
        this.helper = hxsdkHelper;
    }

    @Override
    public void setNickAndAvatar(Context context, EMMessage message, ImageView avatarView, TextView nickView) {
        String avatar = null;
        String name = null;
        JSONObject object = helper.getUserInfo(message);
        if (message.direct == EMMessage.Direct.SEND) {
            EaseUserUtils.setUserAvatar(context, EMChatManager.getInstance().getCurrentUser(), avatarView);
        } else {
            if (object == null) {
                avatarView.setImageResource(R.drawable.ease_default_avatar);
                nickView.setText(message.getFrom());
            } else {
                // getString throws when a key is missing, so a profile without userNickname leaves
                // both name and avatar null, and both fall back below.
                try {
                    name = object.getString("userNickname");
                    avatar = object.getString("avatar");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(name)) {
                    nickView.setText(name);
                } else {
                    nickView.setText(message.getFrom());
                }

                if (!TextUtils.isEmpty(avatar)) {
                    if (!avatar.startsWith("http")) {
                        avatar = "http:" + avatar;
                    }
                    Glide.with(context).load(avatar).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ease_default_avatar).into(avatarView);
                } else {
                    Glide.with(context).load(Integer.valueOf(R.drawable.ease_default_avatar)).into(avatarView);
                }
            }
        }
    }
}
