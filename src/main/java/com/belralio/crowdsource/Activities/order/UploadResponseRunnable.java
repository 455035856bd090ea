/*
 * Parses the image upload response on the main thread, stores the ImgModel on the activity, and on
 * success opens the password dialog for the start request.
 */
package com.belralio.crowdsource.Activities.order;

import android.view.View;

import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.RespParam.ImgModel;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;

import okhttp3.Response;

class UploadResponseRunnable implements Runnable {
    final TakePictureUpLoadActivity activity;
    final Response response;

    UploadResponseRunnable(TakePictureUpLoadActivity activity, Response response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // The progress view is hidden first, so it disappears on every outcome below.
        activity.circleProgressbar.setVisibility(View.GONE);
        try {
            if (response != null && response.body() != null) {
                // The body is read as one string; a read or parse exception goes to the catch and
                // leaves imgModel as it was.
                CSModel csModel = JsonUtils.jsonStringToEntity(response.body().string(), CSModel.class);
                // Only errcode 10000 with non-null data counts as success; data is serialized
                // again and parsed into ImgModel.
                if (csModel != null && csModel.getErrcode() == 10000 && csModel.getData() != null) {
                    activity.imgModel = JsonUtils.jsonStringToEntity(csModel.getData().toString(), ImgModel.class);
                } else {
                    if (!StringUtil.isEmpty(csModel.getMessage())) {
                        ToastUtil.makeShortToastGravity(csModel.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            //返回数据异常
            e.printStackTrace();
        }
        // This check runs after the try, so every path that left no image URL on the activity ends
        // in the toast instead of the dialog.
        if (activity.imgModel == null || activity.imgModel.getImage_url() == null) {
            ToastUtil.makeShortToastGravity("上传图片失败");
            return;
        }
        activity.showDialog();
    }

}
