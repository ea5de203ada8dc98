// Stand-in for Umeng U-Share (com.umeng.socialize; no registry serves it): plain share, which reports cancelled.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Hears a share start and end: done, failed or cancelled. */
public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
