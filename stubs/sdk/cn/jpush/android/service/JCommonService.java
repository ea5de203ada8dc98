// Stand-in for JPush / JCore (cn.jpush, cn.jiguang; no registry serves the Android SDK): plain push, no message ever arrives.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the push SDK would run in the app's process; it does nothing here. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
