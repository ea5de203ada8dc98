package com.obvanix.app.account.bean;

/**
 * Posted when the user's diamonds or allowance change, with the new totals.
 */
public class DiamondChange {
    public int num;
    public int num1;

    public DiamondChange(int num, int num1) {
        this.num = num;
        this.num1 = num1;
    }
}
