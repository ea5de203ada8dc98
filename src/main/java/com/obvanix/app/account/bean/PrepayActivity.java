package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A time-limited deposit offer: the deposit in yuan, how the price is shown (1 deposit first) and the seconds
 * until it starts, ends and the balance is due.
 */
public class PrepayActivity implements Serializable {
    public float prepay;
    public int price_show_type;
    public long start_remind_second;
    public long end_remain_second;
    public long tail_remain_second;
}
