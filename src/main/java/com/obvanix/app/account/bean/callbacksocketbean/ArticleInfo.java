/*
 * Serializable plain holder for one article: eight public String fields, among them title, intro,
 * cover_url and jump_url, with no behaviour.
 */
package com.obvanix.app.account.bean.callbacksocketbean;

import java.io.Serializable;

public class ArticleInfo implements Serializable{
    public String id;
    public String title;
    public String intro;
    public String cover_url;
    public String jump_url_type;
    public String biz_type;
    public String jump_url;
    public String biz_id;
}
