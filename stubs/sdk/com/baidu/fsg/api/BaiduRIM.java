// Stand-in for the Baidu wallet SDK (com.baidu.wallet / com.baidu.fsg; no registry serves it): plain payment host, nothing is paid.
package com.baidu.fsg.api;

import android.content.Context;

import java.util.Map;

/** The identity-check module, started with the app's RIM id; it checks nothing here. */
public class BaiduRIM {

    private static final BaiduRIM INSTANCE = new BaiduRIM();

    public static BaiduRIM getInstance() {
        return INSTANCE;
    }

    public void initRIM(Context context, Map<String, Object> params) {
    }
}
