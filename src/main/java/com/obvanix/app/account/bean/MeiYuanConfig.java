/*
 * Links a key to a payment amount and a bonus amount.
 */
package com.obvanix.app.account.bean;

import androidx.annotation.NonNull;

/**
 * 算米规则
 * */
public class MeiYuanConfig implements Comparable<MeiYuanConfig> {
    public String key; //key
    public int amount; //支付所需的美元数（单位-分）
    public int present;//赠送美元数（单位-分）

    public MeiYuanConfig() {

    }

    /**
     * Sorts by amount in ascending order. For example, amounts 600 and 3000 give -2400, so 600
     * comes first.
     */
    @Override
    public int compareTo(@NonNull MeiYuanConfig o) {
        return this.amount - o.amount;
    }
}
