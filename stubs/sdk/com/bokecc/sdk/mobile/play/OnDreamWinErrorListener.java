// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): hears player errors.
package com.bokecc.sdk.mobile.play;

import com.bokecc.sdk.mobile.exception.HuodeException;

/** Told when the video service fails to play. */
public interface OnDreamWinErrorListener {

    void onPlayError(HuodeException exception);
}
