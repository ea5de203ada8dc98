// Stand-in for the Baidu wallet SDK (com.baidu.wallet / com.baidu.fsg; no registry serves it): plain payment host, nothing is paid.
package com.baidu.wallet.lightapp.base;

import com.baidu.wallet.lightapp.business.BaseLightApp;

/** Where the host app hands the wallet its light-app host. */
public class LightAppWrapper {

    private static final LightAppWrapper INSTANCE = new LightAppWrapper();

    public static LightAppWrapper getInstance() {
        return INSTANCE;
    }

    public void initLightApp(BaseLightApp lightApp) {
    }
}
