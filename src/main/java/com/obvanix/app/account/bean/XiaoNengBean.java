/*
 * Serializable holder for an id, a description and a list of question strings.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

public class XiaoNengBean implements Serializable {

    public String id;
    public String desc;
    public List<String> questions;
}
