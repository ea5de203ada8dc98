package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A subject or chapter of the favourite, wrong-answer and history paper lists with its counts.
 */
public class PaperCollectBean implements Serializable {
    public String id;
    public String name;
    public int count;
    public String difficulty;
    public int favorited_cnt;
    public int error_cnt;
}
