// Stand-in for the Baidu wallet SDK (com.baidu.wallet / com.baidu.fsg; no registry serves it): plain payment host, nothing is paid.
package com.baidu.wallet.api;

import com.baidu.wallet.lightapp.base.datamodel.LightAppLocationModel;

/** Hears the location a wallet page asked for (null when there is none). */
public interface ILocationCallback {

    void onReceiveLocation(LightAppLocationModel model);
}
