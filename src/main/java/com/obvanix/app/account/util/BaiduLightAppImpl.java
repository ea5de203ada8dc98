/*
 * Supplies a lightweight-app base class with the device's current position by registering a
 * listener on the shared location manager and then starting it. The first fix the listener
 * receives goes to the caller's callback, either as a model built from that fix or as null. The
 * listener then stops the manager and removes itself.
 */
package com.obvanix.app.account.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.wallet.api.ILocationCallback;
import com.baidu.wallet.lightapp.base.datamodel.LightAppLocationModel;
import com.baidu.wallet.lightapp.business.BaseLightApp;

public class BaiduLightAppImpl extends BaseLightApp {

    @Override
    public boolean getCurrentLocation(final ILocationCallback callback) {

        // A null callback is refused with false, because the listener below would have nowhere to
        // deliver the fix.
        if (callback == null) {
            return false;
        }

        LocationManager.getInstance().registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {

                if (location != null) {
                    LightAppLocationModel model = new LightAppLocationModel();
                    // Zero marks a successful result; accuracy is taken from the fix radius.
                    model.result = 0;
                    model.coords = new LightAppLocationModel.Coords();
                    model.coords.accuracy = location.getRadius();
                    model.coords.latitude = location.getLatitude();
                    model.coords.longitude = location.getLongitude();
                    callback.onReceiveLocation(model);
                } else {
                    callback.onReceiveLocation(null);
                }
                // Stopping and unregistering here makes the listener one-shot; inside the
                // anonymous class, this refers to the listener itself.
                LocationManager.getInstance().stop();
                LocationManager.getInstance().unregisterLocationListener(this);

            }
        });
        // The listener is registered before the start so that it is already in place when fixes
        // arrive.
        LocationManager.getInstance().start();
        return true;
    }
}
