/*
 * Chooses the screen after the splash from three stored strings. With no "Haded" value it opens
 * GiuideActivty. Otherwise it opens HomeActivity when both user id and session are non-empty and
 * LoginActivity when either is empty. The splash activity is then finished.
 */
package com.belralio.crowdsource.Activities.user;

import com.belralio.crowdsource.Activities.login.LoginActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;

class SplashRunnable implements Runnable {
    private final SplashActivity splashActivity;

    SplashRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        String userId = SharedValueUtil.getSharedString("UESRID");
        String userSssion = SharedValueUtil.getSharedString("USERSESSION");
        String is_Handed=SharedValueUtil.getSharedString("Haded");
        // Example: with Haded and UESRID set but USERSESSION empty, LoginActivity opens;
        // SettingActivity's logout writes empty strings to those two keys.
        if (!StringUtil.isEmpty(is_Handed)){
            if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(userSssion)) {
                splashActivity.startActivity(HomeActivity.class, null);
            }else {
                splashActivity.startActivity(LoginActivity.class, null);
            }
            splashActivity.finish();
        }else {
            splashActivity.startActivity(GiuideActivty.class, null);
            splashActivity.finish();
        }
        splashActivity.finish();
    }
}
