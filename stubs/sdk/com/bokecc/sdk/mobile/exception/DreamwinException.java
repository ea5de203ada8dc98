// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): a video service error (older name).
package com.bokecc.sdk.mobile.exception;

/** A failure of the video service, as the older listeners name it. */
public class DreamwinException extends Exception {

    public DreamwinException(String message) {
        super(message);
    }
}
