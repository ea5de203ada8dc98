// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase; no registry serves it): the shape of the hole.
package me.toptas.fancyshowcase;

/** The shape cut out of the overlay around the focused view. */
public enum FocusShape {
    CIRCLE,
    ROUNDED_RECTANGLE
}
