/*
 * Handles connectivity-change broadcasts by reading the mobile and Wi-Fi network states and
 * posting a NetChangeStatus on the EventBus. When neither is connected it posts false. Otherwise
 * it asks the application to start its WebSocket service for a reconnect and then posts true. When
 * the device reports neither network type, nothing is posted.
 */
package com.obvanix.app.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.NetChangeStatus;

import org.greenrobot.eventbus.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "ConnectionChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo gives null for a type the device lacks, which counts as not
        // connected.
        if (mobile != null || wifi != null) {
            if ((mobile == null || !mobile.isConnected()) && (wifi == null || !wifi.isConnected())) {
                EventBus.getDefault().post(new NetChangeStatus(false));
                return;
            }
            // Runs on every broadcast that finds a connection, with no check of the previous
            // state.
            BaseApplication.getInstance().startWebSocketService("reconnect","网络连接来了");
            EventBus.getDefault().post(new NetChangeStatus(true));
        }
    }

}
