package com.belralio.crowdsource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Has no behaviour; its class name is the receiver for process6 in createDaemonConfigurations.
 */
public class DaemonReceiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
