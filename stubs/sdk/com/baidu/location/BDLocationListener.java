// Stand-in for Baidu location (com.baidu.location; no registry serves it, its core is native): plain, never finds where the device is.
package com.baidu.location;

/** Hears location fixes. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
