/*
 * Describes one textbook with its format, price, size, publisher, purchase state and favourite
 * state. Equality and hashing go by id, and natural order sorts by index.
 */
package com.obvanix.app.account.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BookItem implements Serializable, Comparable<BookItem> {

    public BookItem(String id) {
        this.id = id;
    }

    public String id;

    public String name; //教材名

    public String cover_url; //文件路径

    public int book_type; //1实体2电子

    public float price; //价格

    public String book_url;

    public float book_size;
    public String organization;//出版机构
    public int has_buy; //是否已购买
    public String is_favorite;  //1已收藏2未收藏

    /**
     * Sort key used only by compareTo and not by equals, so equal books may still sort apart.
     */
    public int index;


    @Override
    public boolean equals(Object obj) {
        if (obj != null && !TextUtils.isEmpty(((BookItem)obj).id)) {
            if (obj instanceof BookItem) {
                return id.equals(((BookItem)obj).id);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Subtraction gives ascending order; e.g. index 2 against 5 yields -3, so index 2 sorts first.
     */
    @Override
    public int compareTo(BookItem o) {
        //根据 index 进行排序
        return this.index - o.index;
    }
}
