// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase; no registry serves it): hears a showcase go.
package me.toptas.fancyshowcase.listener;

/** Told when a showcase is dismissed, or skipped because its showOnce id was shown before. */
public interface DismissListener {

    void onDismiss(String id);

    void onSkipped(String id);
}
