/* Stand-in for the Baidu location SDK's client: reports the device position as Android's
 * LocationManager knows it. start() registers for updates from the GPS (when the option allows it)
 * and network providers and hands the last known fix and every later one to the registered
 * listeners on the main looper, as BDLocation of type TypeGpsLocation whose address is the
 * Location's "address" extra (or ""). stop() unregisters. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        Location last = null;
        for (String provider : providers(manager)) {
            try {
                // Every fix is passed on; the scan span is the pace the SDK would ask the
                // hardware for, not a filter.
                manager.requestLocationUpdates(provider, 0L, 0f, providerListener, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (last != null) {
            final Location first = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(first);
                }
            });
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = locationManager();
        if (manager != null) {
            try {
                manager.removeUpdates(providerListener);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers(LocationManager manager) {
        List<String> all = manager.getAllProviders();
        List<String> wanted = new ArrayList<>();
        if (option.isOpenGps() && all.contains(LocationManager.GPS_PROVIDER)) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        return wanted;
    }

    private void deliver(Location location) {
        if (!started || location == null) {
            return;
        }
        String address = "";
        Bundle extras = location.getExtras();
        // The address comes only from the Location's "address" extra. The Baidu SDK looks the
        // address up itself when the option asks for it.
        if (option.isNeedAddress() && extras != null && extras.getString("address") != null) {
            address = extras.getString("address");
        }
        // Every fix, including those from the network provider, is labelled TypeGpsLocation here.
        // The Baidu SDK reports network fixes as TypeNetWorkLocation.
        BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(),
                BDLocation.TypeGpsLocation, address);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
