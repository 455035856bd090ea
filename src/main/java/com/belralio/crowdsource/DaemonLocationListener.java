package com.belralio.crowdsource;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.belralio.crowdsource.Model.ReqParam.UploadLanLon;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.Utils.LocationUtil;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;

class DaemonLocationListener implements BDLocationListener {
    final DaemonService1 daemonService;

    DaemonLocationListener(DaemonService1 daemonService) {
        this.daemonService = daemonService;
    }

    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        if (location.getLocType() == 167) {
            return;
        }
        // Without a stored user id and session nothing is uploaded, and the counter restarts.
        String userIdInputStr = SharedValueUtil.getSharedString(CSApp.getInstance(), "UESRID");
        String userSessionInputStr = SharedValueUtil.getSharedString(CSApp.getInstance(), "USERSESSION");
        if (StringUtil.isEmpty(userIdInputStr) || StringUtil.isEmpty(userSessionInputStr)) {
            DaemonService1.counter = 0;
            return;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // Drops a fix when either coordinate is at or below 0.5, so only positive latitude and
        // longitude are ever uploaded.
        if (lat <= 0.5 || lon <= 0.5 || String.valueOf(lat).length() > 35 || String.valueOf(lon).length() > 35) {
              DaemonService1.counter = 0;
              return;
        }
        // The counter runs 1..40, and an upload is forced at 20 and at 40, which is every 20th
        // accepted fix.
        if(DaemonService1.counter == 40){
               DaemonService1.counter = 0;
        }
        DaemonService1.counter++;
        // The first fix always uploads, because no last position has been stored yet.
        if(DaemonService1.lastLatitude == 0 || DaemonService1.lastLongitude == 0 || DaemonService1.counter == 40 || DaemonService1.counter == 20){
            UploadLanLon uploadLanLon = new UploadLanLon(location.getLatitude(), location.getLongitude(), userIdInputStr, userSessionInputStr);
            CSHttp.getInstance().execPostNetReq(new HttpCallBack(null, "crowd.upload_location"), uploadLanLon, "crowd.upload_location");
        }else{
            // Otherwise uploads only after a move of at least 0.2 from the stored position.
            // Shorter moves return without updating it, so small drifts add up against the same
            // point.
            if(!(LocationUtil.calDistanceOfTowPoint(DaemonService1.lastLatitude, DaemonService1.lastLongitude, lat, lon) >= 0.2)){
                return;
            }else{
                UploadLanLon uploadLanLon = new UploadLanLon(location.getLatitude(), location.getLongitude(), userIdInputStr, userSessionInputStr);
                CSHttp.getInstance().execPostNetReq(new HttpCallBack(null, "crowd.upload_location"), uploadLanLon, "crowd.upload_location");
            }
        }
        // Updated only after an upload, so it always holds the most recently uploaded position.
        DaemonService1.lastLatitude = lat;
        DaemonService1.lastLongitude = lon;
    }
}
