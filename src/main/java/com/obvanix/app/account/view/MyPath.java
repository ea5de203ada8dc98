/*
 * A Path with a removed flag that only stores whatever is set.
 */
package com.obvanix.app.account.view;

import android.graphics.Path;

/**
 * Desc    : 用户自定义的 Path
 */
public class MyPath extends Path {

    private boolean removed;

    public MyPath() {
        super();
    }

    /**
     * The copy takes the geometry of path, but removed starts as false and is not copied.
     */
    public MyPath(MyPath path) {
        super(path);
    }

    public void setRemoved(boolean b) {
        this.removed = b;
    }

    public boolean getRemoved() {
        return this.removed;
    }

}
