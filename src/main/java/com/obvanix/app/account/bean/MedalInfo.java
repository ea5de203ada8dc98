package com.obvanix.app.account.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedalInfo implements Serializable, Comparable<MedalInfo> {

    /**
     * Gson maps each JSON key to the renamed Java field.
     */
    @SerializedName("medal_id")
    public String medalId;
    @SerializedName("name")
    public String medalName;
    @SerializedName("img_url")
    public String medalImgUrl;
    /**
     * 是否可领奖，1-可领取 0-不可领取
     */
    @SerializedName("is_prize")
    public int isPrize;
    /**
     * 是否选择使用，1-已选择 0-不可使用
     */
    @SerializedName("use_choice")
    public int useChoice;
    /**
     * 排序
     */
    @SerializedName("order_num")
    public int orderNum;
    /**
     * 过期时间
     */
    @SerializedName("expire_time")
    public long expireTime;

    public MedalInfo(String id, String name, String imgUrl, long expireTime, int useChoice, int orderNum, int isPrize) {
        this.medalId = id;
        this.medalName = name;
        this.medalImgUrl = imgUrl;
        this.isPrize = isPrize;
        this.useChoice = useChoice;
        this.orderNum = orderNum;
        this.expireTime = expireTime;
    }

    /**
     * Orders medals with the later expireTime first. For example, this=1000 and o=2000 gives a
     * positive result, so this sorts after o. When expiry times are equal, the larger orderNum
     * comes first.
     */
    @Override
    public int compareTo(@NonNull MedalInfo o) {
        if(o.expireTime - this.expireTime != 0) {
            return Long.compare(o.expireTime, this.expireTime);
        }else {
            return o.orderNum - this.orderNum;
        }
    }
}
