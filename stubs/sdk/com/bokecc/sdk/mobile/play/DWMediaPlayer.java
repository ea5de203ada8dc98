// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): the definition codes.
package com.bokecc.sdk.mobile.play;

/** The codes of the two video definitions a player can be asked for. */
public class DWMediaPlayer {

    public static final Integer NORMAL_DEFINITION = 10;
    public static final Integer HIGH_DEFINITION = 20;
}
