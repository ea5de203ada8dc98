/*
 * Reviews a paper exactly like AnalyzeAllPaper except for its title; the listener's paper type
 * decides whether arrangeData keeps only the wrong answers.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.listener.PaperListener;

public class AnalyzeErrorPaper extends AnalyzeAllPaper {

    public AnalyzeErrorPaper(PaperListener listener) {
        super(listener);
    }

    @Override
    public String paperFailStr(String error) {
        return error;
    }

    @Override
    public String paperTtile() {
        return "错题解析";
    }

    @Override
    public boolean isCard() {
        return false;
    }

}
