/*
 * Reacts to in-app broadcasts carrying a push payload under the key jpushObj, and handles two
 * sub-actions. A cancellation is shown as a dialog on the foreground screen. A new grabbable order
 * triggers an order-detail request whose response returns to this same object through success. If
 * the parsed status is below 70, success may play a sound, then either launches HomeActivity with
 * the order when the app is in the background or shows a dialog on the foreground activity. The
 * static player is shared across instances and is released by PlaybackCompletionListener when
 * playback ends.
 */
package com.belralio.crowdsource.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.GetOrderInfoModel;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.Model.RespParam.JPushModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.ActivityManager;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.StringUtil;

public class FDMAssigReciver extends BroadcastReceiver implements
		IHttpCallBack {
	/**
	 * Set to true by PlaybackCompletionListener once playback for this instance finishes; while
	 * true, playNewOrderSound does nothing.
	 */
	boolean muted = false;
	/**
	 * Stored by onReceive so the later asynchronous success callback can use it for the sound, the
	 * background check and starting the activity.
	 */
	private Context context;
	/**
	 * Non-null while a sound is playing; the null check in playNewOrderSound prevents overlapping
	 * playback, and the completion listener resets it to null.
	 */
	static MediaPlayer ringtonePlayer = null;

	private void showOrderDialog(JPushModel jpush, Context context) {

		// The dialog appears only in the foreground; when no current activity is recorded, the
		// activity manager's top activity is cast to BaseActivity and used instead.
		if (!AndroidUtil.isApplicationBroughtToBackground(context)) {// 说明在前台了
			if (BaseActivity.currentActivity != null) {
				BaseActivity.currentActivity.showDialog(jpush);
			} else {
				Activity ac = ActivityManager.getAppManager()
						.currentActivity();
				((BaseActivity) ac).showDialog(jpush);
			}
		}

	}

	void playNewOrderSound() {
		// 播放一次提示音，播放结束后切换 muted
		if (!muted) {
			try {
				if (ringtonePlayer == null) {

					ringtonePlayer = MediaPlayer.create(context, R.raw.newpai);
					ringtonePlayer.start();
					// The listener is attached after start, and on completion it releases the
					// player and flips muted.
					ringtonePlayer
							.setOnCompletionListener(new PlaybackCompletionListener(
									this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();

		if (intent == null || bundle == null) {
			return;
		}

		JPushModel jpushObj = (JPushModel) bundle.getSerializable("jpushObj");

		if (jpushObj == null) {
			return;
		}
		String mOrderId = jpushObj.getOrder_id();
		String msgStatus = jpushObj.getSub_action();

		// Both the order id and the sub-action must be non-empty; sub-actions other than the two
		// below are dropped.
		if (StringUtil.isEmpty(mOrderId) || StringUtil.isEmpty(msgStatus)) {
			return;
		}
		if ("order_received_cancel".equals(msgStatus)) {
			showOrderDialog(jpushObj, context);
		} else if ("allow_grab_crowd".equals(msgStatus)) {// 来新订单了
			// The request is built from the constant 2 and the order id; the sub-action becomes
			// the callback's tag, and the result arrives in success or fail.
			GetOrderInfoModel newOrderInfo = new GetOrderInfoModel(2,
					jpushObj.getOrder_id());
			CSHttp.getInstance().execPostNetReq(
					new HttpCallBack(this, jpushObj.getSub_action()),
					newOrderInfo, "crowd.get_order_detail");
		}

	}

	@Override
	public void success(CSModel model, String from) {
		GetOrderInfoRespModel orderInfo = JsonUtils.jsonStringToEntity(model
				.getData().toString(), GetOrderInfoRespModel.class);
		if (orderInfo == null) {
			return;
		}

		if (StringUtil.isEmpty(orderInfo.getOrder_id())
				|| StringUtil.isEmpty(orderInfo.getOrder_status())) {
			return;
		}

		try {
			// Statuses of 70 or more, or ones that fail to parse, end handling silently; for
			// example "70" returns here while "20" continues.
			int staus = Integer.parseInt(orderInfo.getOrder_status());
			if (staus >= 70) {
				return;
			}
		} catch (Exception e) {
			return;
		}

		// The sound plays only while CSApp.initFlag is false, and this happens before the
		// foreground check.
		if(!CSApp.initFlag){
			playNewOrderSound();
		}
		if (AndroidUtil.isApplicationBroughtToBackground(context)) {// 说明在后台
			// In the background the order goes to HomeActivity under the extra key value2222
			// instead of a dialog.
			Intent reIntent = new Intent();
			reIntent.setClass(context, HomeActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("value2222", orderInfo);
			reIntent.putExtras(mBundle);
			reIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 从非 Activity 的 Context 启动需要新任务
			context.startActivity(reIntent);
		} else {// 说明在前台了
			if (BaseActivity.currentActivity != null) {
				// setFrom(1) marks the order before it reaches the dialog, in both foreground
				// branches.
				orderInfo.setFrom(1);
				BaseActivity.currentActivity.showDialog(orderInfo);
			} else {
				Activity ac = ActivityManager.getAppManager()
						.currentActivity();
				orderInfo.setFrom(1);
				((BaseActivity) ac).showDialog(orderInfo);
			}

		}
	}

	/**
	 * Failed detail requests are ignored, so no sound or dialog follows.
	 */
	@Override
	public void fail(CSModel model, String from) {

	}

}
