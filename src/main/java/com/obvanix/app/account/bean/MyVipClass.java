/*
 * Groups a ClassBean list under one subject. Both constructors leave vip_list null until it is
 * assigned.
 */
package com.obvanix.app.account.bean;

import java.util.List;

/**
 * 个人中心VIP列表限库的类
 */

public class MyVipClass {
    public String subject_id;
    public String subject_name;
    public List<ClassBean> vip_list ;

    public  MyVipClass(){

    }

    public  MyVipClass(String subject_id , String subject_name){
        this.subject_id = subject_id;
        this.subject_name = subject_name;
    }

}
