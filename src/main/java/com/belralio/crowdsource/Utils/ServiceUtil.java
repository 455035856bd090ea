package com.belralio.crowdsource.Utils;

import android.content.Context;
import android.content.Intent;

import com.belralio.crowdsource.DaemonService1;

public class ServiceUtil {

    /**
     * 开启或关闭后台定位服务 DaemonService1
     * @param start true 开启, false 关闭
     */
    public static void startEndService(Context context, boolean start) {
        Intent intent = new Intent(context, DaemonService1.class);
        try {
            if (start) {
                context.startService(intent);
            } else {
                context.stopService(intent);
            }
        } catch (Exception e) {
            // Android 8+ refuses startService while the app is in the background.
            e.printStackTrace();
        }
    }
}
