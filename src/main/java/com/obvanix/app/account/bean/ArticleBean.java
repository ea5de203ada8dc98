/*
 * Describes one article entry: business type and id, title, summary, cover image, and a jump
 * target with its type.
 */
package com.obvanix.app.account.bean;

public class ArticleBean {
    public String biz_type;
    public String biz_id;
    public String title;
    public String intro;
    public String cover_url;
    public String jump_url;
    public String jump_url_type;
}
