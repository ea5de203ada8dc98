package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OptionInfo implements Serializable{

    @SerializedName("key")
    public String optionId;//选项ID
    @SerializedName("content")
    public String optionContain;//选项内容
    public boolean isSelect;//是否被选中
    /**
     * btnState and answerState share codes: 0 hidden, 1 correct, 2 wrong or left blank.
     */
    public int btnState;//0-默认（不显示） 1-正确 2-选错和空选
    public int answerState;//0-默认（不显示） 1-正确 2-选错和空选
    public boolean isAnswer;//0 非正确答案  1 是正确答案
    public boolean isAnaBtn;//0 非答案解析按钮  1 是答案解析按钮
}
