/*
 * Holds one announcement: its id, linked article id, title, summary, display time and read state.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class AnnounceBean implements Serializable {
    public String id;
    public String articleId;
    public String title;
    public String intro;
    public String show_time;
    public int read; //1未读，2已读
}
