/*
 * Serializable Gson page holding papers keyed by string under list, and learn_stat progress
 * entries as LearnState objects.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VipPaperPage implements Serializable{

    @SerializedName(value="list")
    public Map<String, VipPaper> vipPapers;

    @SerializedName(value="learn_stat")
    public List<LearnState> learnStates;
}
