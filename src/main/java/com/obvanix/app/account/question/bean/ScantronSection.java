/*
 * Groups a section's answer infos and simple items under its id and short name.
 */
package com.obvanix.app.account.question.bean;

import java.util.ArrayList;
import java.util.List;

public class ScantronSection {
    public String sectionId;
    public String shortName;
    public List<AnswerInfo> answerInfoList;
    public List<SimpleItem> simpleItemList;

    /**
     * Keeps the caller's answerInfoList reference as given and starts simpleItemList empty for
     * later filling.
     */
    public ScantronSection(String sectionId, String shortName, List<AnswerInfo> answerInfoList) {
        this.sectionId = sectionId;
        this.shortName = shortName;
        this.simpleItemList = new ArrayList<>();
        this.answerInfoList = answerInfoList;
    }
}
