/*
 * Describes one favourited item with its source type, titles and creation time; identity is the
 * string id.
 */
package com.obvanix.app.account.bean;

import android.text.TextUtils;

public class CollectBean {

    public String id;

    public String top_id;

    public String second_title;

    public String source_id;

    public String source_type; //1 直播,2录播,3音频,5讲义,6知识点,7成绩报告',

    public long create_time;

    public String source_title;

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals is null-safe, so two items whose id is null count as equal, which fits
        // hashCode returning 0 for null.
        if (obj instanceof CollectBean) {
            return TextUtils.equals(id, ((CollectBean)obj).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
