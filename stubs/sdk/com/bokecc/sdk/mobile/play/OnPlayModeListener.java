// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): hears the play mode.
package com.bokecc.sdk.mobile.play;

/** Told the mode a prepared video plays in. */
public interface OnPlayModeListener {

    void onPlayMode(MediaMode mediaMode);
}
