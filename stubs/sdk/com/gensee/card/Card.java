// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): an answer card.
package com.gensee.card;

/** An answer card published in a room. */
public class Card {
}
