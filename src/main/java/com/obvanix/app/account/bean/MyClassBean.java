package com.obvanix.app.account.bean;

/**
 * Class summary row. Strings stay null and need_add_cnt stays 0 when JSON omits them.
 */
public class MyClassBean {

	public String class_info_id;//	班级ID,
	public String name;//	班级名,
	public String avatar_url; //班级头像
	public int need_add_cnt;//	需要加入分班数量
}
