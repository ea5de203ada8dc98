// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): hears a download.
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.HuodeException;

/**
 * Hears a Downloader: bytes so far of the whole, status (200 downloading, 300 paused, 400 done),
 * failures and cancellation. The failure and format callbacks have defaults, as the app's listeners
 * implement either the newer (HuodeException) or the older (DreamwinException) form.
 */
public interface DownloadListener {

    void handleProcess(long downloaded, long total, String videoId);

    void handleStatus(String videoId, int status);

    void handleCancel(String videoId);

    default void handleException(HuodeException exception, int status) {
    }

    default void handleException(DreamwinException exception, int status) {
    }

    default void getFormat(String videoId) {
    }
}
