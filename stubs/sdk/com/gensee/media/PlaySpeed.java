// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): play speeds.
package com.gensee.media;

/** The speeds a recording plays at. */
public enum PlaySpeed {
    SPEED_NORMAL,
    SPEED_125,
    SPEED_150,
    SPEED_200
}
