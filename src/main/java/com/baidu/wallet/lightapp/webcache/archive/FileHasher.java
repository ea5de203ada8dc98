/*
 * Computes a file's SHA-1 digest and renders it as lowercase hex. getFileSha1 streams the file
 * through a MessageDigest in 1 KB chunks, then passes the 20-byte result to toHex with no
 * separator, giving a 40-character string. An empty path throws, while I/O or algorithm failures
 * are printed and yield null.
 */
package com.baidu.wallet.lightapp.webcache.archive;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class FileHasher {

    /**
     * Indexed by a nibble value 0–15, so each byte maps to two characters.
     */
    private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f' };

    public final static Map<String, String> fileHashes = new HashMap<String, String>();

    /**
     * 将字节数组转换成 16 进制字符串，如果 needSpace 不为 null，那么每个字节之间插入该字符
     */
    private static String toHex(byte[] data, Character needSpace) {
        StringBuffer ret = new StringBuffer(data.length * (needSpace == null ? 2 : 3));
        for (int i = 0; i < data.length; i++) {
            // The unsigned shift plus mask turns a signed byte such as (byte)0xAB (-85) into high
            // nibble 10 and low nibble 11, printed "ab".
            int high = (data[i] >>> 4) & 0x0F;
            int low = data[i] & 0x0F;
            // The separator goes before every byte except the first, so {0x01,0x02} with ':'
            // becomes "01:02".
            if (i > 0 && needSpace != null) {
                ret.append(needSpace.charValue());
            }
            ret.append(HEX_DIGITS[high]);
            ret.append(HEX_DIGITS[low]);
        }
        return ret.toString();
    }

    /**
     * 计算文件的 SHA-1 值
     */
    public static String getFileSha1(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("file path is empty");
        }
        String hash = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[1024];
            int read = 0;
            while ((read = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            // hash stays null if any step above threw, so callers must handle a null result.
            hash = toHex(digest.digest(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether hashing succeeded or not.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return hash;
    }
}
