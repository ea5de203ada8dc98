// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): a data centre.
package com.gensee.routine;

/** A data centre a room can be reached through. */
public class IDCInfo {

    private final String id;
    private final String name;

    public IDCInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
