package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A discount for buying several months.
 */
public class DiscountConfig implements Serializable {
    public String month;
    public float discount;
}
