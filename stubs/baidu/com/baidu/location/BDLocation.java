/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: only the
 * members the SDK calls. A fix is Android's own, in its GPS coordinates, with no address.
 */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    private final android.location.Location fix;

    BDLocation(android.location.Location fix) {
        this.fix = fix;
    }

    /**
     * The fix's time, as "yyyy-MM-dd HH:mm:ss".
     */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public double getAltitude() {
        return fix.getAltitude();
    }

    public float getSpeed() {
        return fix.getSpeed();
    }

    public float getDirection() {
        return fix.getBearing();
    }

    /**
     * Always null in this stub, whereas Baidu's class gives the address text when the client was
     * set to ask for addresses.
     */
    public String getAddrStr() {
        return null;
    }
}
