/*
 * Pairs a question id with its answer list, which starts empty, not null.
 */
package com.obvanix.app.account.socket.bean;

import java.util.ArrayList;
import java.util.List;

public class AnswerCommintItem {
    public List<String> answer = new ArrayList<>();
    public String id;
}
