/*
 * Wraps one lazily built Baidu LocationClient that all callers share. Callers register a listener,
 * start, and later stop and unregister. Because the client is shared, stop ends updates for every
 * registered listener.
 */
package com.obvanix.app.account.util;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvanix.app.account.base.BaseApplication;

/**
 * The app's one location client (Baidu location), shared by the pay and wallet pages.
 */
public class LocationManager {

    private static LocationManager sInstance;

    private final LocationClient mClient;

    private LocationManager() {
        // Built on the application context, so the client outlives and holds no activity.
        mClient = new LocationClient(BaseApplication.getInstance());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mClient.setLocOption(option);
    }

    /**
     * Synchronized so concurrent first calls cannot create two clients.
     */
    public static synchronized LocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocationManager();
        }
        return sInstance;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mClient.registerLocationListener(listener);
    }

    public void unregisterLocationListener(BDLocationListener listener) {
        mClient.unregisterLocationListener(listener);
    }

    public void start() {
        mClient.start();
    }

    public void stop() {
        mClient.stop();
    }
}
