// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): the kind of room.
package com.gensee.common;

/** The kind of Gensee room: a webcast. */
public enum ServiceType {
    WEBCAST
}
