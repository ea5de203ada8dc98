/*
 * Request carrying a push id and content; _m resolves to /v1/live.answerQa at construction.
 */
package com.obvanix.app.account.socket.send;

public class AnswerCommintBean extends BaseSocketBean {
    public String _m = version + "live.answerQa";
    public String push_id ;
    public String content ;

    public AnswerCommintBean(String push_id) {
        this.push_id = push_id;
    }
}
