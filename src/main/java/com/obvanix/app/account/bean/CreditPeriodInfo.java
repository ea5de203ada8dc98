package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * One instalment plan: number of periods, the price of each and the interest.
 */
public class CreditPeriodInfo implements Serializable {
    public int period;
    public float price;
    public float interest;

    public CreditPeriodInfo() {
    }

    public CreditPeriodInfo(int period, float price, float interest) {
        this.period = period;
        this.price = price;
        this.interest = interest;
    }
}
