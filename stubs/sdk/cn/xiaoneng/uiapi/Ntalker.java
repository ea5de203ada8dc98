// Stand-in for the Xiaoneng customer-chat SDK (cn.xiaoneng; no registry serves it): plain, opens no chat.
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.util.Log;

/** The chat host is not here: startChat only logs which chat was asked for. */
public class Ntalker {

    private static final Ntalker INSTANCE = new Ntalker();

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public void startChat(Context context, String settingId, String groupName, Object chatParams, Object itemParams, Object chatActivity) {
        Log.i("Ntalker", "chat " + settingId + " not opened: no chat service here");
    }
}
