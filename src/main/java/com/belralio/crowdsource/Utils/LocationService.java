/*
 * Wraps one Baidu LocationClient per instance: callers register listeners, pick one of two option
 * sets, apply it with setLocationOption, then start and stop the client. Both option getters build
 * their object lazily and return the same instance on later calls. Changes made to a returned
 * option therefore carry over to every later caller of that getter on this service.
 */
package com.belralio.crowdsource.Utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度定位客户端，CSApp 和 DaemonService1 各自持有一个。
 */
public class LocationService {

    private final LocationClient client;
    private LocationClientOption mOption;
    private LocationClientOption mOption2;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    /**
     * Set before start(), as both holders do.
     */
    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 后台上传位置用：每5秒定位一次，允许GPS，需要地址。
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            // Scan span is in milliseconds, so 5000 means one fix every 5 seconds.
            mOption.setScanSpan(5000);
            mOption.setOpenGps(true);
            mOption.setIsNeedAddress(true);
        }
        return mOption;
    }

    /**
     * 前台显示当前位置用：每3秒定位一次，允许GPS，需要地址。
     */
    public LocationClientOption getDefaultLocationClientOption2() {
        if (mOption2 == null) {
            mOption2 = new LocationClientOption();
            mOption2.setScanSpan(3000);
            mOption2.setOpenGps(true);
            mOption2.setIsNeedAddress(true);
        }
        return mOption2;
    }

    public void start() {
        // Guarded by isStarted, so repeated start() or stop() calls do nothing.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
