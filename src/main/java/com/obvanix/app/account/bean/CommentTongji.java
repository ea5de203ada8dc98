package com.obvanix.app.account.bean;

/*
*  评论统计信息
* */
public class CommentTongji {

    public int comment_num; //评论次数

    /**
     * Average score kept as a float, beside the comment count.
     */
    public float score_avg; //分数

    public int has_comment; //是否评论
}
