// Stand-in for Umeng U-Share (com.umeng.socialize; no registry serves it): plain share, which reports cancelled.
package com.umeng.socialize.bean;

/** The platforms a share can go to. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
