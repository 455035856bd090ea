/*
 * Runs on the main thread after the upload request fails: it shows a short failure toast and
 * finishes TakePictureUpLoadActivity.
 */
package com.belralio.crowdsource.Activities.order;

import com.belralio.crowdsource.Utils.ToastUtil;

class UploadFailRunnable implements Runnable {
    final TakePictureUpLoadActivity activity;

    UploadFailRunnable(TakePictureUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.makeShortToastGravity("上传图片失败");
        activity.finish();
    }
}
