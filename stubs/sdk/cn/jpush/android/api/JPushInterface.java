// Stand-in for JPush / JCore (cn.jpush, cn.jiguang; no registry serves the Android SDK): plain push, no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** The push service is not here: nothing registers and no notification comes. */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /** Empty: this device never registers with the push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }

    /** Nothing is registered, so the alias is not kept (the app's TagAliasOperatorHelper calls it). */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
