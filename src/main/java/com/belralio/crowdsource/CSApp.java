package com.belralio.crowdsource;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChat;
import com.belralio.crowdsource.HX.HXConfig;
import com.belralio.crowdsource.HX.HXSDKHelper;
import com.belralio.crowdsource.IInterface.ILocationCallBack;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.FileUtil;
import com.belralio.crowdsource.Utils.LocationService;
import com.belralio.crowdsource.Utils.LogUtil;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;
import com.marswin89.marsdaemon.DaemonClient;
import com.marswin89.marsdaemon.DaemonConfigurations;
import com.thirdparty.sdk.SdkSettings;

/**
 * Application singleton holding the latest location fix; getInstance returns null until onCreate
 * has run in this process.
 */
public class CSApp extends Application {
    private static CSApp instance;

    public int status;
    public static boolean initFlag = false;
    public double longitude;
    public double latitude;
    public String address = "";

    private LocationService locationService;
    ILocationCallBack locationCallBack;

    public int gpsType;
    public int flag;

    public static CSApp getInstance() {
        return instance;
    }

    private BDLocationListener locationListener = new AppLocationListener(this);

    /**
     * Clears the cache when no timestamp is stored or it is at least three whole days old; e.g.
     * 260,000,000 ms elapsed / 86,400,000 = 3. A stored value that is not a number throws from
     * parseLong, and then no clear happens.
     */
    private void clearImageCacheIfExpired() {
        String strLastCacheTime = SharedValueUtil.getSharedString("IMGCACHE");
        try {
            if (StringUtil.isEmpty(strLastCacheTime) ||
                    (System.currentTimeMillis() - Long.parseLong(strLastCacheTime)) / (24 * 60 * 60 * 1000) >= 3) {
                (new CacheClearThread()).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes the root directory off the main thread and stores the new timestamp only if the
     * deletion returns without an exception.
     */
    class CacheClearThread extends Thread {
        @Override
        public void run() {
            try {
                FileUtil.RecursionDeleteFile(FileUtil.getRootDir(getApplicationContext()));
                SharedValueUtil.saveSharedString("IMGCACHE", System.currentTimeMillis() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private DaemonClient daemonClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initSdks();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Only the main process initializes these SDKs; other processes running this Application skip
     * all of it. Location starts before the map SDK is initialized.
     */
    private void initSdks() {
        if (AndroidUtil.isMainProcess(this)) {
            LogUtil.init(this);
            JPushInterface.init(this);
            startLocation();
            SDKInitializer.initialize(getApplicationContext());
            //设置AppKey
            String resultAppkey = HXConfig.getInstance(this).getAppKey();
            EMChat.getInstance().setAppkey(resultAppkey);
            HXSDKHelper.getInstance().init(this);
            SdkSettings.setEnabled(false);
            clearImageCacheIfExpired();
        }
    }

    /**
     * Pairs process6 with DaemonService1/DaemonReceiver1 and process7 with
     * DaemonService2/DaemonReceiver2.
     */
    private DaemonConfigurations createDaemonConfigurations() {
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                "com.belralio.crowdsource:process6",
                DaemonService1.class.getCanonicalName(),
                DaemonReceiver1.class.getCanonicalName());
        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                "com.belralio.crowdsource:process7",
                DaemonService2.class.getCanonicalName(),
                DaemonReceiver2.class.getCanonicalName());
        return new DaemonConfigurations(configuration1, configuration2);
    }

    public void setLocationCallBack(ILocationCallBack callBack) {
        this.locationCallBack = callBack;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // When the model name contains "vivo" (case-sensitive), the daemon client attaches in
        // every process; otherwise only in the main process.
        if (Build.MODEL != null && Build.MODEL.contains("vivo")) {
            daemonClient = new DaemonClient(createDaemonConfigurations());
            daemonClient.onAttachBaseContext(base);
        } else {
            if (AndroidUtil.isMainProcess(this)) {
                daemonClient = new DaemonClient(createDaemonConfigurations());
                daemonClient.onAttachBaseContext(base);
            }
        }
    }

    /**
     * Keeps a single LocationService: a repeat call stops and restarts it without registering the
     * listener a second time.
     */
    public void startLocation() {
        if (locationService != null) {
            locationService.stop();
        }
        if (locationService == null) {
            locationService = new LocationService(getApplicationContext());
            locationService.registerListener(locationListener);
            locationService.setLocationOption(locationService.getDefaultLocationClientOption2());
        }
        locationService.start();
    }

    /**
     * A status of 1 is the only value treated as OK.
     */
    public boolean isStatusOk() {
        return status == 1;
    }
}
