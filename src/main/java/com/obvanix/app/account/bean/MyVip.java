/*
 * Wrapper that holds a list of ClassBean entries in vip_list.
 */
package com.obvanix.app.account.bean;

import java.util.List;

/**
 * 诺言数据
 */
public class MyVip{

    public List<ClassBean> vip_list ;
}
