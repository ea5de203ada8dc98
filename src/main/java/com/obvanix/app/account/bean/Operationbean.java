package com.obvanix.app.account.bean;

public class Operationbean {

    /**
     * id : ccaf75903c714e6dafc6f71073b32e10
     * operate_name : 作业
     * remark : 提交作业可领取
     * change_cnt : 1
     * create_time : 1526952303000
     */

    public String id;
    public String operate_name;
    public String remark;
    /**
     * A string, even though the sample is "1"; parse it before any arithmetic.
     */
    public String change_cnt;
    public long create_time;

}
