/*
 * One question: id, text, type, answer list, option entries, user count and a submitted flag.
 */
package com.obvanix.app.account.socket.bean;

import java.util.List;

public class AnswerItemBean {

    public int id;
    public String question;
    public int type;
    public List<String> answer;
    public List<AnswerItemContent> options;
    public int numuser;
    public boolean isCommint;


}
