/*
 * Declares an empty marker-like class holding no data; equals falls back to reference identity.
 */
package com.obvanix.app.account.event

public class ThreeTreeChange {
}
