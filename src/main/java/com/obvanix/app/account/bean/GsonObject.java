package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A paged or plain list answer: the server's "list" array of T. Subclasses add the fields of their own answers.
 */
public class GsonObject<T> implements Serializable {
    public List<T> list;
}
