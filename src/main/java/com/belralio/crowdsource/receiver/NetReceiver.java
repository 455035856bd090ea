/*
 * Logs a network-error message under the NetReceiver tag for every broadcast it receives, without
 * inspecting the intent.
 */
package com.belralio.crowdsource.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("NetReceiver", "网络异常");

	}

}
