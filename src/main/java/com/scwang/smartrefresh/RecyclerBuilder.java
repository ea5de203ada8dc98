package com.scwang.smartrefresh;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * What a paged list screen loads and how it shows it (the app's own class in the refresh library's
 * package). A screen subclasses it anonymously and calls builder(), which reads each setting once
 * into the public fields; the screen then posts setMap() (plus paging) to urlId, parses the reply
 * with needType() and lists the items through adapter, showing nullBg when nothing came back.
 */
public abstract class RecyclerBuilder {
    public RecyclerAdapter adapter;
    /** Drawable shown on the empty page. */
    public int nullBg;
    /** Passed to RecyclerView.setHasFixedSize. */
    public boolean fixedSize;
    /** Gap below each row, in pixels. */
    public int dividerHeight;
    /** Whether the first row also gets the gap above it. */
    public boolean firstSpace;
    /** String resource of the endpoint path. */
    public int urlId;

    protected abstract boolean setFirstSpace();

    public abstract int setDividerHeight();

    public abstract boolean setFixedSize();

    public abstract int setUrl();

    /** Request parameters; null means no request is sent. Called for every page. */
    public abstract HashMap<String, String> setMap();

    public abstract RecyclerAdapter setAdapter();

    public abstract int setNullBg();

    /** Type of the whole reply, e.g. NetGsonBean&lt;GsonObject&lt;Item&gt;&gt;. */
    public abstract Type needType();

    /** Reads the settings into the fields; the adapter is created here, once. */
    public RecyclerBuilder builder() {
        firstSpace = setFirstSpace();
        dividerHeight = setDividerHeight();
        fixedSize = setFixedSize();
        urlId = setUrl();
        adapter = setAdapter();
        nullBg = setNullBg();
        return this;
    }
}
