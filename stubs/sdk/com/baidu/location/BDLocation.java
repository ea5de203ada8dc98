// Stand-in for Baidu location (com.baidu.location; no registry serves it, its core is native): plain, never finds where the device is.
package com.baidu.location;

/** A location fix; the stand-in's have no city, no coordinates and no accuracy. */
public class BDLocation {

    public String getCity() {
        return null;
    }

    public float getRadius() {
        return 0f;
    }

    public double getLatitude() {
        return 0d;
    }

    public double getLongitude() {
        return 0d;
    }
}
