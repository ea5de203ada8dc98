/*
 * A Path with a removed flag that callers set and read; the copy constructor copies only the path,
 * leaving the flag false.
 */
package com.obvanix.app.account.question.view;

import android.graphics.Path;

public class MyPath extends Path {

    private boolean removed;

    public MyPath() {
        super();
    }

    public MyPath(MyPath p) {
        super(p);
    }

    public void setRemoved(boolean mRemoved) {
        this.removed = mRemoved;
    }

    public boolean getRemoved() {
        return removed;
    }
}
