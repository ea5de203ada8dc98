package com.obvanix.app.account.util;

import java.io.File;

/**
 * Folders of the answer screens (scratch pads drawn per question) and folder removal.
 */
public class FileUtils {

    /** The root of the scratch pads: ObvaNix/scratch under the base folder. */
    public static File getScratchPath() {
        return getPath(new File(FloderUtils.getBaseFloder(), "ObvaNix/scratch").getPath());
    }

    /** The folder at path, made with its parents when missing. */
    public static File getPath(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes file, or the folder with everything in it; a missing path is ignored. */
    public static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
