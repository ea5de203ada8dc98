/*
 * Summarises comments: whether the user has commented, the combined score and the number of
 * commenters.
 */
package com.obvanix.app.account.bean;

public class CommStatCount {
    public int has_comment;//是否已评价，0未评，1已评
    public float totalScore;//课件、老师、服务总评分
    public int count;//评论的家长人数

}
