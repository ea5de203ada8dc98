package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An answer whose "list" is an object of name to value.
 */
public class GsonListHashMap<T> implements Serializable {
    public HashMap<String, T> list;
}
