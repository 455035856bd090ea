/*
 * Handles broadcasts from the JPush SDK. A registration-id broadcast caches the id under
 * PushToken. A change to connected uploads the cached or freshly fetched token, but only when a
 * user id and session are saved. A received notification clears all shown notifications and, if
 * the app reports a good status, parses the notification's extra JSON into a push model. Its data
 * is then rebroadcast inside the app package under the key jpushObj, which FDMAssigReciver reads.
 * Opened notifications and custom messages fall into empty branches and are ignored.
 */
package com.belralio.crowdsource.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.Model.ReqParam.ParamModel;
import com.belralio.crowdsource.Model.RespParam.JPushInfoModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FdmJPushRecevier extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			saveRegistrationId(bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			handleConnectionChange(context, intent);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// Every shown notification is cleared as soon as one arrives, before the status check
			// decides whether to forward it.
			JPushInterface.clearAllNotifications(context);
			if (CSApp.getInstance().isStatusOk()) {
				handleMessageExtras(context, bundle);
			}
		}
	}

	private void handleConnectionChange(Context context, Intent intent) {
		// Defaults to false, so a broadcast missing the extra is treated as a disconnect and
		// nothing is uploaded.
		boolean connected = intent.getBooleanExtra(
				JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		if (connected) {
			String mCSessionId = SharedValueUtil
					.getSharedString("USERSESSION");
			String mCSusId = SharedValueUtil
					.getSharedString("UESRID");
			String mPushToken = SharedValueUtil
					.getSharedString("PushToken");
			// If no token was cached, the SDK's current registration id is fetched and saved for
			// later connections.
			if (StringUtil.isEmpty(mPushToken)) {
				mPushToken = JPushInterface.getRegistrationID(context);
				SharedValueUtil.saveSharedString("PushToken",
						mPushToken);
			}

			// The upload needs a user id, a session and a token that are all non-empty; the
			// callback is created with no listener.
			if (!StringUtil.isEmpty(mCSusId) && !StringUtil.isEmpty(mCSessionId)
					&& !StringUtil.isEmpty(mPushToken)) {
				ParamModel param = new ParamModel();
				param.setPush_token(mPushToken);
				CSHttp.getInstance().execPostNetReq(
						new HttpCallBack(null, "crowd.upload_push_token"),
						param, "crowd.upload_push_token");
			}
		}
	}

	private void saveRegistrationId(Bundle bundle) {
		String mRegistrationID = bundle
				.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		// Empty ids are not saved, so an existing PushToken is kept.
		if (!StringUtil.isEmpty(mRegistrationID)) {
			SharedValueUtil.saveSharedString("PushToken",
					mRegistrationID);
		}
	}

	public void handleMessageExtras(Context context, Bundle bundle) {
		JPushInfoModel jpushmodel = null;
		if (bundle != null) {
			// Only the EXTRA_EXTRA key is parsed, and an empty value for it is skipped.
			for (String key : bundle.keySet()) {
				if (key.equals(JPushInterface.EXTRA_EXTRA)) {
					if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
						continue;
					}
					try {
						JSONObject exJson = new JSONObject(
								bundle.getString(JPushInterface.EXTRA_EXTRA));
						// Each top-level value is parsed as a push model and the last key iterated
						// wins; a JSON error only logs and leaves jpushmodel as it was.
						Iterator<?> it = exJson.keys();
						while (it.hasNext()) {
							String key1 = it.next().toString();
							String json = exJson.optString(key1);
							if (json != null) {
								jpushmodel = JsonUtils.jsonStringToEntity(json,
										JPushInfoModel.class);
							}
						}
					} catch (JSONException e) {
						Log.e("FdmJPushRecevier",
								"Get message extra JSON error!");
					}
				}
			}

			// The rebroadcast needs the data, its order id and its sub-action to be present;
			// setPackage restricts delivery to this app.
			if (jpushmodel != null && jpushmodel.getData() != null
					&& jpushmodel.getData().getOrder_id() != null
					&& jpushmodel.getData().getSub_action() != null) {
				Intent intent = new Intent();
				intent.setAction("com.belralio.crowdsource.receiver.FdmJPushRecevier");
				intent.setPackage(context.getPackageName());
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("jpushObj", jpushmodel.getData());
				intent.putExtras(mBundle);
				context.sendBroadcast(intent);
			}
		}
	}

}
