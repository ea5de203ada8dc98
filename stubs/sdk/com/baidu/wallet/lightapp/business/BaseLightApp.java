// Stand-in for the Baidu wallet SDK (com.baidu.wallet / com.baidu.fsg; no registry serves it): plain payment host, nothing is paid.
package com.baidu.wallet.lightapp.business;

import com.baidu.wallet.api.ILocationCallback;

/** What the host app lends the wallet's pages: here, the device location. */
public abstract class BaseLightApp {

    /** Starts finding the location for the callback; false when it cannot. */
    public abstract boolean getCurrentLocation(ILocationCallback callback);
}
