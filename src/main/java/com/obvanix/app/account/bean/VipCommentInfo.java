package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Comment counts of a VIP course, current term and earlier.
 */
public class VipCommentInfo implements Serializable {
    public CommentCount current;
    public CommentCount history;

    /** A comment count as the server sends it (text). */
    public static class CommentCount implements Serializable {
        public String comment_count;
    }
}
