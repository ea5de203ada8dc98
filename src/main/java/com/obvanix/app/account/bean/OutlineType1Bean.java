/*
 * Extends OutlineBean with an id, a name and an intro.
 */
package com.obvanix.app.account.bean;

public class OutlineType1Bean extends OutlineBean {

	public String id; //	分类ID,
	public String name; //	分类名
	public String intro; //简介

}
