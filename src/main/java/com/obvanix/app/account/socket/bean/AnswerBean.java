/*
 * Question set with push id, user count, title and items; inherits version and user_id.
 */
package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.socket.send.BaseSocketBean;

import java.util.List;

public class AnswerBean extends BaseSocketBean {
    public int push_id;
    public int numuser;
    public String title;
    public List<AnswerItemBean> content;
}
