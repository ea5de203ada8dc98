// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): a user in a room.
package com.gensee.routine;

/** A user in a live room. */
public class UserInfo {
}
