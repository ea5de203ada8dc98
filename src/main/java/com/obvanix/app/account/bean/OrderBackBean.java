/*
 * Plain data holder for the medal image URL, medal id and order id.
 */
package com.obvanix.app.account.bean;

public class OrderBackBean
{
	public String medal_img_url;
	public String medal_id;
	public String order_id;
}
