/*
 * Location helpers: checks whether the GPS provider is enabled and opens location settings. It
 * also computes great-circle distance with the haversine formula, as a number of kilometres or as
 * a display string.
 */
package com.belralio.crowdsource.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import java.text.DecimalFormat;

/**
 * 基于经纬度的距离计算实现
 */
public class LocationUtil {

	/**
	 * 判断GPS是否开启
	 * 
	 * @return GPS是否开启true/false
	 */
	public static boolean isOpenGPS(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean is = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return is;
	}

	/**
	 * 打开GPS位置设置
	 */
	public static void openGPSSetting(Context context) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets a non-Activity context start the screen. If location settings are missing
		// it falls back to general settings, and a second failure is ignored.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
	
//	计算两点间的距离(KM), Haversine 公式, 地球半径取 6371KM
	public static double calDistanceOfTowPoint(double lat1, double lng1, double lat2, double lng2) {

        double dLng = (lng2 - lng1) * Math.PI / 180.0;

        double dLat = (lat2 - lat1) * Math.PI / 180.0;

        // a is the haversine term, and atan2 turns it into a central angle, which times 6371 gives
        // km. For example, one degree of latitude on the same meridian gives about 111.19 km.
        double a = Math.sin(dLng / 2.0) * Math.sin(dLng / 2.0) * Math.cos(Math.PI * lat1 / 180.0)
                * Math.cos(Math.PI * lat2 / 180.0) + Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0);

        return Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a)) * 2.0 * 6371.0;
   }
	
//	计算两点间的距离
	public static String distanceOfTowPoint(double lat1, double lng1, double lat2, double lng2) {
        double dLng = (lng2 - lng1) * Math.PI / 180.0;
        double dLat = (lat2 - lat1) * Math.PI / 180.0;
        double a = Math.sin(dLng / 2.0) * Math.sin(dLng / 2.0) * Math.cos(Math.PI * lat1 / 180.0)
                * Math.cos(Math.PI * lat2 / 180.0) + Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0);
        double s = Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a)) * 2.0 * 6371.0;
        
        // Distances over 1000 km show "未知". Anything up to 0.01 km (10 m) shows 0.00.
        if(s>1000||s<0){
        	return "未知";
        }else{
        	if(s>0.01){
        		return "距您"+new DecimalFormat("######0.00").format(s)+"公里";
        	}
            return "距您0.00公里";
        }
   }

}
