package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter row of the lecture download tree (level 1 to 3) with its download URL and whether it must be bought
 * first.
 */
public class WordDownloadBean implements Serializable {
    public String id;
    public String parentId;
    public String title;
    public String describle;
    public String downUrl;
    public String lecture_size;
    public String downloadType;
    public int level;
    /** 1 when the chapter must be bought before downloading. */
    public int needBuy;
    public boolean needBuyPPT;
    public boolean needBuyAudio;
    /** Children are shown. */
    public boolean bExpand;
    /** Last child of its parent. */
    public boolean isLast;
    public List<WordDownloadBean> children;

    public String getTitle() {
        return title;
    }

    public boolean hasChild() {
        return children != null && !children.isEmpty();
    }

    public boolean isLastChild() {
        return isLast;
    }
}
