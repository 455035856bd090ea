/*
 * Runnable that uploads the ID card back photo to the "register" image endpoint under the key
 * "backImgString". It reads the file path from activity.backImgString when it runs.
 */
package com.belralio.crowdsource.Activities.login;

import com.belralio.crowdsource.Net.CSHttp;

import java.io.File;

class BackImageUploader implements Runnable {

    final RegisterSecondActivity activity;

    BackImageUploader(RegisterSecondActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        CSHttp.getInstance().execPostImgUpLoadNetReq(activity,new File(activity.backImgString), "register", "backImgString");
    }
}
