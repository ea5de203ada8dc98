package com.obvanix.app.account.util;

import android.os.Environment;

import com.obvanix.app.account.base.BaseApplication;

import java.io.File;

/**
 * Where the app keeps its downloads (videos, audio, handouts, pictures): the app's folder on
 * external storage, or its internal files folder when that is missing.
 */
public class FloderUtils {

    public static File getBaseFloder() {
        File base = BaseApplication.getInstance().getExternalFilesDir(null);
        if (base == null) {
            base = BaseApplication.getInstance().getFilesDir();
        }
        if (!base.exists()) {
            base.mkdirs();
        }
        return base;
    }

    /** A picture saved by the app, in ObvaNix/image under the base folder. */
    public static File getImageFile(String fileName) {
        File dir = new File(getBaseFloder(), "ObvaNix/image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /** Where older versions kept a replay's download: ObvaNix/gensee0/<id> on the storage root. */
    public static File getOldGenseePath(String id) {
        return new File(Environment.getExternalStorageDirectory(), "ObvaNix/gensee0/" + id);
    }
}
