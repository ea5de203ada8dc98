package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The answer to taking a free (zero-price) VIP course.
 */
public class ZeroVipBean implements Serializable {
}
