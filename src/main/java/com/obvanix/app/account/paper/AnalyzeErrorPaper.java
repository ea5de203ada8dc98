/*
 * Runs the full-analysis fetch and arrange path unchanged and only retitles it, so showing only
 * wrong items needs the listener to report ANALYZE_ERROR_TYPE.
 */
package com.obvanix.app.account.paper;

import com.obvanix.app.account.listener.PaperListener;

//解析中的错题解析
public class AnalyzeErrorPaper extends AnalyzeAllPaper {

    public AnalyzeErrorPaper(PaperListener paperListener) {
        super(paperListener);
    }

    @Override
    public boolean isCard() {
        return false;
    }

    @Override
    public String paperTtile() {
        return "错题解析";
    }

    @Override
    public String paperFailStr(String str) {
        return str;
    }

}
