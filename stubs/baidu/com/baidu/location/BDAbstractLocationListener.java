/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: only the
 * members the SDK calls.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
