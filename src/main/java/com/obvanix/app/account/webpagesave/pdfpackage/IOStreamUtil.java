package com.obvanix.app.account.webpagesave.pdfpackage;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes download streams, skipping nulls and ignoring failures to close.
 */
public class IOStreamUtil {

    public static void closeAll(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
