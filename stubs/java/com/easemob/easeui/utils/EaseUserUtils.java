/* Stand-in for the chat UI kit's user helper: shows a user's avatar. No profiles are kept here, so
 * every user gets the kit's default avatar (the app's ease_default_avatar drawable). */
package com.easemob.easeui.utils;

import android.content.Context;
import android.widget.ImageView;

public class EaseUserUtils {

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        int avatar = context.getResources().getIdentifier("ease_default_avatar", "drawable", context.getPackageName());
        if (avatar != 0) {
            imageView.setImageResource(avatar);
        }
    }
}
