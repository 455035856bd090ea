/*
 * Main-thread handler for the IUpLoadImg result: a null URL clears the activity's image path and
 * hides its preview, and in every case send_pwd is enabled.
 */
package com.belralio.crowdsource.Activities.order;

import android.view.View;

class UploadImgUrlRunnable implements Runnable {
    final TakePictureUpLoadActivity activity;
    final String url;

    UploadImgUrlRunnable(TakePictureUpLoadActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (url == null) {
            activity.imageFilePath = null;
            activity.picture.setVisibility(View.GONE);
        }
        activity.send_pwd.setEnabled(true);
    }
}
