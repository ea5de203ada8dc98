package com.obvanix.app.account;

/**
 * The attribute set that question/view/ExamTextView reads by index, under the name its code uses.
 */
public final class ResourceIds {

    public static final class styleable {
        /** 0 padding, 1 (unused), 2 line spacing, 3 text colour, 4 text size. */
        public static final int[] ExamView = R.styleable.ExamView;
    }
}
