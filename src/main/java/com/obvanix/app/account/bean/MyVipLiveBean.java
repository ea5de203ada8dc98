/*
 * Extends GsonObject with a total count and a learn_stat statistics object.
 */
package com.obvanix.app.account.bean;

/**
 *  诺言数据  Javabean
 */

public class MyVipLiveBean<T> extends GsonObject<T>{


    /**
     * learn_stat : {"finish_cnt":188,"plan_cnt":1980,"plan_finished_cnt":188}
     * total : 2
     */
    public int total ;

    public MyVipDataBean learn_stat ;
}
