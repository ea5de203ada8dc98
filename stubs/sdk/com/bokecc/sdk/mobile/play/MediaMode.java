// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): what a video plays or downloads as.
package com.bokecc.sdk.mobile.play;

/** Picture only, sound only, or both. */
public enum MediaMode {
    VIDEO,
    AUDIO,
    VIDEOAUDIO
}
