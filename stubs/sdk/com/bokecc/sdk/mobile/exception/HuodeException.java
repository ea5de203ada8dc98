// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): a video service error.
package com.bokecc.sdk.mobile.exception;

/** A failure of the video service. */
public class HuodeException extends Exception {

    public HuodeException(String message) {
        super(message);
    }
}
