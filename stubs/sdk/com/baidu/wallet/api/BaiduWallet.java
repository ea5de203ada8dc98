// Stand-in for the Baidu wallet SDK (com.baidu.wallet / com.baidu.fsg; no registry serves it): plain payment host, nothing is paid.
package com.baidu.wallet.api;

import android.content.Context;
import android.util.Log;

/** The wallet is not here: its pages do not open, so no order is paid through it. */
public class BaiduWallet {

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void initWallet(Context context, String channel) {
    }

    public void openH5Module(Context context, String url, boolean showShare) {
        Log.i("BaiduWallet", "wallet page not opened, unpaid: " + url);
    }
}
