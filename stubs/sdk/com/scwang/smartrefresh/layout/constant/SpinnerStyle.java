// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): how a header or footer moves.
package com.scwang.smartrefresh.layout.constant;

/** Translate: the header or footer moves with the content. */
public enum SpinnerStyle {
    Translate
}
