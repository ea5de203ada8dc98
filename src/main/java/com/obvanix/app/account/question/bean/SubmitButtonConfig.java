/*
 * Two lists of Intelligence entries, filled by their field names paper and intelligence.
 */
package com.obvanix.app.account.question.bean;

import java.util.List;

public class SubmitButtonConfig {

    public List<Intelligence> paper;
    public List<Intelligence> intelligence;
}
