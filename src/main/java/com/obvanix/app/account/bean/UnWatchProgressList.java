package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The spans of a video not watched yet, each [begin, end] in seconds.
 */
public class UnWatchProgressList implements Serializable {
    public int[][] unwatch_list;
}
