/*
 * Runnable posted to the main looper after an upload fails. It maps the upload key to a failure
 * toast for the head photo, the ID card front or the ID card back, and shows nothing for any other
 * key.
 */
package com.belralio.crowdsource.Activities.login;

import com.belralio.crowdsource.Utils.ToastUtil;

class ImgFailToast implements Runnable {

    final RegisterSecondActivity activity;
    final String imgKey;

    ImgFailToast(RegisterSecondActivity activity, String imgKey){
        this.activity = activity;
        this.imgKey = imgKey;
    }

    @Override
    public void run() {
        if("headImageString".equals(imgKey)){
            ToastUtil.makeLongToastGravity("头像照片上传失败");
        }else if("frontImageString".equals(imgKey)){
            ToastUtil.makeLongToastGravity("身份证正面照片上传失败");
        }else if("backImgString".equals(imgKey)){
            ToastUtil.makeLongToastGravity("身份证反面照片上传失败");
        }
    }
}
