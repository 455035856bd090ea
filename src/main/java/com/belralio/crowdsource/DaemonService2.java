package com.belralio.crowdsource;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The partner of DaemonService1 in process7. It does no work of its own; it only stays alive, so
 * the daemon can bring process6 back when that one is killed.
 */
public class DaemonService2 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }
}
