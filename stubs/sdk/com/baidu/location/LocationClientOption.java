// Stand-in for Baidu location (com.baidu.location; no registry serves it, its core is native): plain, never finds where the device is.
package com.baidu.location;

/** What a fix should hold. */
public class LocationClientOption {

    public void setIsNeedAddress(boolean needAddress) {
    }
}
