package com.obvanix.app.account.bean;

/**
 * VIP列表刷新
 */
public class VipListRefresh {
}
