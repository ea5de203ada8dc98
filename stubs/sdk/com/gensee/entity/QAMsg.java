// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): a question and answer.
package com.gensee.entity;

/** A question and its answer from a recording's history. */
public class QAMsg {
}
