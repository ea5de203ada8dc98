/*
 * Unpacks zip archives by walking a ZipInputStream entry by entry and handing each entry to a
 * ZipEntryHandler. unzip checks that the file exists, builds a ZipFileWriter for the output folder
 * and delegates to unzipStream. unzipStream returns 0 when every entry was handled. It returns -1
 * for a null handler, a name containing "../" or an IOException, and otherwise the handler's own
 * non-zero code, stopping at the first failure.
 */
package com.baidu.wallet.lightapp.webcache.archive;

import com.baidu.wallet.core.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    private final static String TAG = ZipUtils.class.getSimpleName();

    /**
     * 解压缩一个文件
     * 
     * @param zipPath
     *            压缩文件路径
     * @param outPath
     *            解压缩后所存放的路径
     * @return 0 表示解压缩成功，非 0 表示解压缩失败
     */
    public static int unzip(String zipPath, String outPath) throws IOException {
        File zipFile = null;
        zipFile = new File(zipPath);
        if (!zipFile.exists()) {
            throw new IOException("can not find zip file - " + zipPath);
        }
        ZipFileWriter handler = new ZipFileWriter(outPath);
        FileInputStream fis = new FileInputStream(zipPath);
        int result = unzipStream(fis, handler);
        fis.close();
        return result;
    }

    /**
     * 解压输入流，逐个条目交给 handler 处理
     */
    public static int unzipStream(InputStream inputStream, ZipEntryHandler handler) {
        int result = -1;
        if (null == handler) {
            return result;
        }
        try {
            ZipInputStream zipStream = new ZipInputStream(inputStream);
            ZipEntry entry = null;
            // An archive with no entries therefore yields 0.
            result = 0;
            while ((entry = zipStream.getNextEntry()) != null) {
                String name = entry.getName();
                // Keeps entries from climbing out of the output folder; processing stops at the
                // first such name.
                if (name.contains("../")) {
                    // 不允许解压路径中含 ../ 的文件
                    result = -1;
                    break;
                }
                result = handler.processEntry(zipStream, entry);
                if (result != 0) {
                    // Closing the entry skips any bytes the handler left unread before the loop
                    // exits.
                    closeEntrySafely(zipStream);
                    break;
                }
                closeEntrySafely(zipStream);
            }
            // finish runs after both a normal end and an early break, but not after an
            // IOException.
            handler.finish(zipStream);
        } catch (IOException e) {
            LogUtil.e(TAG, "unzip file error", e);
            result = -1;
        }
        return result;
    }

    private static void closeEntrySafely(ZipInputStream zipStream) {
        try {
            // Failures here are only logged, so one bad entry close does not fail the extraction.
            zipStream.closeEntry();
        } catch (IOException e) {
            // 不用处理
            LogUtil.w(TAG, "处理里面不需要关闭inputstream");
        }
    }

}
