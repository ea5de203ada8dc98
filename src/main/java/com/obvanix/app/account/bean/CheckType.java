package com.obvanix.app.account.bean;

/*
*  选择题勾选状态保存实体类
* */
public class CheckType {

    public int type;//多选单选还是垫图，1单选，2多选，3选图

    /**
     * Holds the checked option ids. isCheckNum is kept separately from the array length.
     */
    public int[] bgId; //答题卡勾选id

    public boolean isSubmit; //是否已经提交

    public int isCheckNum; //勾选数目
}
