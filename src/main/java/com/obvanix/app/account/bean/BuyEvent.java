/*
 * Holds a medal image URL as an event payload; either constructor can create it.
 */
package com.obvanix.app.account.bean;

public class BuyEvent
{
	public String medalUrl;

	public BuyEvent(String medalUrl)
	{
		this.medalUrl = medalUrl;
	}

	public BuyEvent()
	{
		super();

	}

}
