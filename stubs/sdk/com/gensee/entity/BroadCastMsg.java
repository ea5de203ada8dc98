// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): a broadcast message.
package com.gensee.entity;

/** A message broadcast to a room. */
public class BroadCastMsg {
}
