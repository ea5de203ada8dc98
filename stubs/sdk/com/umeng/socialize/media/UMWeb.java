// Stand-in for Umeng U-Share (com.umeng.socialize; no registry serves it): plain share, which reports cancelled.
package com.umeng.socialize.media;

/** A web page to share, with its title, thumbnail and description. */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
