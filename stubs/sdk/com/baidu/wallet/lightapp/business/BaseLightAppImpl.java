// Stand-in for the Baidu wallet SDK (com.baidu.wallet / com.baidu.fsg; no registry serves it): plain payment host, nothing is paid.
package com.baidu.wallet.lightapp.business;

import com.baidu.wallet.api.ILocationCallback;

/** The wallet's own default host: it has no location to lend. */
public class BaseLightAppImpl extends BaseLightApp {

    @Override
    public boolean getCurrentLocation(ILocationCallback callback) {
        return false;
    }
}
