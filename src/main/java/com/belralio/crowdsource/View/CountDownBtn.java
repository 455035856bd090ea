/*
 * A button that requests an SMS captcha and then counts down before it can be used again. start()
 * posts a "captcha.sms" request for the phone number, saves the current label and starts a
 * 60-second timer that ticks every second. The reply arrives in success, which parses the data
 * into a CaptchaRespModel and hands it to the ICountBtnCallback.
 */
package com.belralio.crowdsource.View;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.belralio.crowdsource.IInterface.ICountBtnCallback;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.CaptchaReqModel;
import com.belralio.crowdsource.Model.RespParam.CaptchaRespModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.Utils.JsonUtils;

public class CountDownBtn extends Button implements IHttpCallBack {

	private ICountBtnCallback callback;

	public CountDownBtn(Context context) {
		super(context);
		// Field initializers run before this body, so text already holds the default label here.
		setText(text);
	}

	public CountDownBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(text);
	}

	public void setICountBtnCallback (ICountBtnCallback callback) {
		this.callback = callback;
	}
	
	public void start (String mobilePhone) {
		CaptchaReqModel captcha = new CaptchaReqModel(mobilePhone);
		CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "captcha.sms"), captcha, "captcha.sms");
		if (this.getText() != null) {
			text = this.getText().toString();
		}
		// The timer starts at once, whatever the outcome of the request.
		timer.start();
	}
	
	String text = "获取验证码";

	private CountDownTimer timer = new ButtonCountDownTimer(this, 60000, 1000);

	@Override
	public void success(CSModel response, String tag) {
		if (response.getData() != null) {
			CaptchaRespModel capt = JsonUtils.jsonStringToEntity(response.getData().toString(), CaptchaRespModel.class);
			if (callback != null) {
				callback.getYZM(capt);
			}
		} else {
			// A reply with no data goes to fail, which does nothing, so the callback is not
			// called.
			fail(response, tag);
		}
	}

	@Override
	public void fail(CSModel response, String tag) {

	}

}
