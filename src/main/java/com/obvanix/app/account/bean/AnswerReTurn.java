/*
 * Holds the id returned for a submission, read from the key submit_id.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
*  答题接口返回数据
* */
public class AnswerReTurn implements Serializable {

    @SerializedName("submit_id")
    public String submit_id;
}
