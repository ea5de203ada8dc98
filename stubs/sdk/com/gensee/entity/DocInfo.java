// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): a document of a recording.
package com.gensee.entity;

/** A document shown alongside a recording. */
public class DocInfo {
}
