// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): a recording's details.
package com.gensee.entity;

/** A recording: its id and stored size. */
public class VodObject {

    private final String vodId;
    private final long storage;

    public VodObject(String vodId, long storage) {
        this.vodId = vodId;
        this.storage = storage;
    }

    public String getVodId() {
        return vodId;
    }

    public long getStorage() {
        return storage;
    }
}
