/*
 * Plain holder, with no JSON annotations, of an int id array, a type code and a check count.
 */
package com.obvanix.app.account.question.bean;

public class CheckType {
    public int[] bgId;
    public int type;
    public boolean isSubmit;//是否点击提交按钮
    public int isCheckNum;
}
