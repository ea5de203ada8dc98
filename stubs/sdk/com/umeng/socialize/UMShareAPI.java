// Stand-in for Umeng U-Share (com.umeng.socialize; no registry serves it): plain share, which reports cancelled.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Takes the results of the platforms' screens; none is opened here, so it has none to take. */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    /** Marks U-Share 7.1.0 or newer, which Umeng's common library (9.3 and up) looks for before it stays quiet. */
    private static boolean isZyb;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
