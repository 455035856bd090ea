package com.belralio.crowdsource;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocationListener;
import com.belralio.crowdsource.Utils.LocationService;

/**
 * Runs its own location client and reports fixes through DaemonLocationListener. The counter and
 * last coordinates are static, so every instance in the process shares them.
 */
public class DaemonService1 extends Service {

    private static DaemonService1 instance;
    static int counter = 0;
    static double lastLatitude;
    static double lastLongitude;
    public LocationService locationService;


    public DaemonService1() {
    }

    private BDLocationListener locationListener = new DaemonLocationListener(this);
    /**
     * Each call builds a new LocationService with the default option, not the option2 that CSApp
     * uses.
     */
    public void startLocation() {
        locationService = new LocationService(getApplicationContext());
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startLocation();
    }

    @Override
    public void onDestroy() {
        if (instance != null && instance.locationService != null) {
            instance.locationService.stop();
        }
        if (instance != null) {
            instance.stopSelf();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command resets the upload counter, so the count-based upload starts again
        // from zero.
        counter = 0;
        return super.onStartCommand(intent, START_STICKY, startId);
    }
}
