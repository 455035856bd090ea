package com.belralio.crowdsource;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class AppLocationListener implements BDLocationListener {
    final CSApp app;

    AppLocationListener(CSApp app) {
        this.app = app;
    }

    /**
     * Null fixes and type 167 are dropped before any field changes. Every other type, error types
     * included, overwrites coordinates and address and reaches the callback.
     */
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        if (location.getLocType() == 167) {
            return;
        }

        app.latitude = location.getLatitude();
        app.longitude = location.getLongitude();
        app.address = location.getAddrStr();

        if (app.locationCallBack != null) {
            app.locationCallBack.bdLocation(location);
        }

        if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
        } else if (location.getLocType() == BDLocation.TypeServerError) {
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
        }
    }
}
