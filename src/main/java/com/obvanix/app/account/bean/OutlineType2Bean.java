package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the course outline (type 0 live, 1 chapters, 2 recorded, 3 replays) and its items.
 */
public class OutlineType2Bean implements Serializable {
    public int type;
    public String title;
    public List litItems;

    public OutlineType2Bean(int type, String title, List litItems) {
        this.type = type;
        this.title = title;
        this.litItems = litItems;
    }
}
