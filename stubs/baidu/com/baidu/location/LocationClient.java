/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: only the
 * members the SDK calls. The client takes each fix of Android's GPS provider, on the main looper.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(new BDLocation(fix));
            }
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
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public synchronized void start() {
        // Every GPS fix reaches the listeners as it comes, with no interval applied. Baidu's
        // client, by contrast, locates once or at the scan span set in its options.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, fixListener, Looper.getMainLooper());
        started = true;
    }

    public synchronized void stop() {
        locationManager.removeUpdates(fixListener);
        started = false;
    }

    public synchronized void restart() {
        stop();
        start();
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
