// Stand-in for JPush / JCore (cn.jpush, cn.jiguang; no registry serves the Android SDK): plain push, no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

/** How push notifications would look: icon, flags and defaults. */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
