package com.obvanix.app.account.webpagesave;

import android.text.format.Formatter;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.util.FileUtils;
import com.obvanix.app.account.util.FloderUtils;

import java.io.File;

/**
 * The folder of downloaded handouts and their sizes on disk.
 */
public class DirectoryHelper {

    /** ObvaNix/webpage under the base folder, made when missing. */
    public static String getDestinationDirectory() {
        return FileUtils.getPath(new File(FloderUtils.getBaseFloder(), "ObvaNix/webpage").getPath()).getPath();
    }

    /** The size of the file, or of the folder with everything in it, as "1.2 MB"; 0 when missing. */
    public static String getAutoFileOrFilesSize(String path) {
        long size = path == null ? 0 : sizeOf(new File(path));
        return Formatter.formatFileSize(BaseApplication.getInstance(), size);
    }

    private static long sizeOf(File file) {
        if (!file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
