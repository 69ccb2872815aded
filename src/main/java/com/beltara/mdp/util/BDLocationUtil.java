/*
 * Wraps one process-wide LocationClient: the constructor registers a listener and starts the
 * client, so the first getInstance begins collection. Each fix becomes a Location appended under
 * this object's lock. The upload task reads a copy with getLocations and, after success, trims the
 * same count from the front with removeLocations.
 */
package com.beltara.mdp.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.beltara.mdp.model.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the device's locations through Baidu's location client, from the first getInstance on,
 * and keeps those not yet uploaded.
 */
public class BDLocationUtil {

    private static BDLocationUtil instance;

    private final LocationClient locationClient;

    /**
     * Oldest first; every method that touches it is synchronized on this object.
     */
    private final List<Location> locations = new ArrayList<>();

    /**
     * The most recent fix, kept even after its Location has been uploaded and removed.
     */
    private BDLocation lastKnowLocation;

    private BDLocationUtil(Context context) {
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Runs on whatever thread the client delivers on; keep is synchronized, so an
                // append cannot overlap a copy or a trim by the upload task.
                keep(bdLocation);
            }
        });
        // Starting here means collection begins on first access, even when getInstance is called
        // only to read the locations.
        startLocation();
    }

    public static synchronized BDLocationUtil getInstance(Context context) {
        if (instance == null) {
            // The constructor passes only the application context on to the client.
            instance = new BDLocationUtil(context);
        }

        return instance;
    }

    private synchronized void keep(BDLocation bdLocation) {
        LogUtil.i("ALCT", "location received, time is " + bdLocation.getTime());
        lastKnowLocation = bdLocation;

        Location location = new Location();
        location.setBaiduLongitude(bdLocation.getLongitude());
        location.setBaiduLatitude(bdLocation.getLatitude());
        location.setLocation(bdLocation.getAddrStr());
        location.setTime(bdLocation.getTime());
        location.setAltitude(bdLocation.getAltitude());
        location.setSpeed(bdLocation.getSpeed());
        location.setDirection(bdLocation.getDirection());
        locations.add(location);
    }

    public synchronized BDLocation getLastKnowLocation() {
        return lastKnowLocation;
    }

    /**
     * The locations not yet uploaded, oldest first.
     */
    public synchronized List<Location> getLocations() {
        // A copy, so the caller can count and send it while new fixes keep arriving.
        return new ArrayList<>(locations);
    }

    /**
     * Drops the oldest count locations, once they are uploaded.
     */
    public synchronized void removeLocations(int count) {
        // count is expected to come from an earlier getLocations and to be at most the current
        // size; a larger count makes subList throw IndexOutOfBoundsException.
        locations.subList(0, count).clear();
    }

    public void startLocation() {
        // Prevents a second start when MDPLocationService.onCreate calls this after getInstance
        // has already started the client.
        if (!locationClient.isStarted()) {
            LogUtil.i("ALCT", "start location");
            locationClient.start();
        }
    }

    public void stopLocation() {
        LogUtil.i("ALCT", "stop location");
        locationClient.stop();
    }

    public void restartLocation() {
        LogUtil.i("ALCT", "restart location");
        locationClient.restart();
    }
}
