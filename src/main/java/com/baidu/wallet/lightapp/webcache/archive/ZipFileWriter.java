/*
 * Writes the entries of a zip stream to disk under a base folder. It acts as the handler that
 * ZipUtils.unzipStream calls once per entry and then finishes. processEntry sends directory
 * entries to createFolder and file entries to writeFile, each returning 0 on success and 1 on
 * failure. Both methods reuse one pathBuffer, clearing it at the start, so calls on one instance
 * should come one at a time.
 */
package com.baidu.wallet.lightapp.webcache.archive;

import com.baidu.wallet.core.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class ZipFileWriter implements ZipEntryHandler {

    private static final String TAG = ZipFileWriter.class.getSimpleName();

    private String folder;

    private final StringBuffer pathBuffer = new StringBuffer();

    private ZipFileWriter() {
        
    }
    
    public ZipFileWriter(String folder) throws IOException {
        this();
        // A null or empty folder becomes "", so entry names resolve as relative paths.
        if (folder == null || folder.isEmpty()) {
            folder = "";
        } else if (!folder.endsWith(File.separator)) {
            folder = folder.concat(File.separator);
            File file = new File(folder);
            // mkdirs returns false for an existing directory, so isDirectory is checked first.
            if(!(file.isDirectory() || file.mkdirs())) {
                throw new IOException("can not create folder " + folder);
            }
        }
        this.folder = folder;
    }

    @Override
    public int processEntry(ZipInputStream zipStream, ZipEntry entry) {
        String name = entry.getName();
        if (entry.isDirectory()) {
            return createFolder(name);
        } else {
            return writeFile(name, zipStream);
        }
    }

    private int writeFile(String name, ZipInputStream zipStream) {
        final byte[] buffer = new byte[1024];
        pathBuffer.delete(0, pathBuffer.length());
        pathBuffer.append("unzip file - ").append(name);
        LogUtil.d("Zip", "webcache file:" + pathBuffer.toString());
        // The buffer held the log text, so it is cleared again before the target path is built.
        pathBuffer.delete(0, pathBuffer.length());
        pathBuffer.append(folder).append(name);
        FileOutputStream fos = null;
        int result = 0; // 0 success; 1 failed
        try {
            File file = new File(pathBuffer.toString());
            File fileDir = file.getParentFile();
            // Parent directories are made on demand, since a file entry can arrive before or
            // without its directory entry.
            if (null != fileDir && !fileDir.exists()) {
                fileDir.mkdirs();
            }
            // append=false truncates any existing file of the same name.
            fos = new FileOutputStream(file, false);
            // 流写入
            int count = 0;
            // Reads stop at the end of the current entry, where ZipInputStream returns -1.
            while ((count = zipStream.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } catch (Exception e) {
            // Any exception, including failure to open the output, reports 1 so unzipStream stops.
            result = 1;
            LogUtil.e(TAG, "processFile: ", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "processFile: ", e);
                }
            }
        }
        return result;
    }

    private int createFolder(String name) {
        pathBuffer.delete(0, pathBuffer.length());
        pathBuffer.append(folder).append(name);
        int result = 0;
        File file = new File(pathBuffer.toString());
        // An existing path is accepted; only a failed mkdirs on a missing path reports 1.
        if (!file.exists() && !file.mkdirs()) {
            result = 1;
            LogUtil.w(TAG, "processFolder: failed to create folder(" + name + ")");
        }
        return result;
    }

    @Override
    public int finish(ZipInputStream stream) {
        return 0;
    }
}
