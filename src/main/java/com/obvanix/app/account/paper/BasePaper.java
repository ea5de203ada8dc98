/*
 * Holds the shared flow for every question paper. The constructor reads the paper type from the
 * listener once. createPaper tells the listener loading has started, then calls the subclass's
 * paperNet. Each subclass's network callback passes the parsed PaperDetailInfo through arrangeData
 * and then paperSuccess. The protected helpers build listItemInfos from paperInfo and restore
 * earlier answers into it. They branch on queType, so a subclass's behaviour also depends on which
 * type code its listener returns.
 */
package com.obvanix.app.account.paper;

import android.text.TextUtils;

import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.PaperInfo;
import com.obvanix.app.account.question.bean.SectionInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.question.view.CheckButton;
import com.obvanix.app.account.listener.PaperListener;

import java.util.Map;

public abstract class BasePaper {

    /**
     * Paper type codes. Only the listener's getPaperType picks one, and the helpers below compare
     * queType against them.
     */
    public final static int TEST_TYPE = 0;//考试
    public final static int TEST_HIS_TYPE = 1;//考试记录
    public final static int ANALYZE_ALL_TYPE = 2;//全部解析
    public final static int ANALYZE_ERROR_TYPE = 3;//错误解析


    public final static int MINE_ERROR_TYPE = 4;//获取错题
    public final static int MINE_COLLECT_TYPE = 5;//获取收藏
    public final static int MINE_ERROR_TEST_TYPE = 6;//错题刷题
    public final static int MINE_COLLECT_TEST_TYPE = 7;//收藏刷题

    public final static int MEITI_QUESTION_TYPE = 8;//每题一测
    public final static int MEITI_TEST_CENTER_TYPE = 9;//综合模拟

    public final static int MOCK_TEST_TYPE = 20;//模考大赛
    public final static int EVERY_DAY_TYPE = 21;//每日一练
    public final static int HF_TYPE = 22;//黄粉地址

    public final static int WORK_ROOM = 23;
    public final static int WORK_RECORD = 24;


    /**
     * Fixed at construction from the listener. Every branch in the helpers reads it.
     */
    protected int queType;

    protected PaperListener paperListener;

    public BasePaper(PaperListener paperListener) {
        this.queType = paperListener.getPaperType();
        this.paperListener = paperListener;
    }

    /**
     * The start notice goes out before the request, so the listener can show the title and loading
     * text while paperNet runs asynchronously.
     */
    public void createPaper() {
        paperListener.startCreatePaper(paperTtile(), paperLoadingStr());
        paperNet(paperListener.initPaperId(), paperListener);
    }

    public void initStartPaper() {
        paperListener.startCreatePaper(paperTtile(), paperLoadingStr());
    }

    public abstract void paperNet(String subTypeId, PaperListener paperListener);

    public abstract PaperDetailInfo arrangeData(PaperDetailInfo paperDetailInfo);

    public abstract boolean isCard();

    public abstract boolean needClosePaper();

    public abstract boolean isOpenPaper();

    public abstract boolean bIsTestPaper();

    public abstract String paperTtile();

    public abstract String paperLoadingStr();

    public abstract String paperFailStr(String str);

    public abstract boolean needShowDetailPage();


    /**
     * Expects listItemInfos to be non-null. An empty list goes to paperEmpty with the empty-paper
     * message in place of paperSuccess.
     */
    public void paperSuccess(PaperDetailInfo paperDetailInfo) {
        if (paperDetailInfo.listItemInfos.size() == 0) {
            showEmptyView();
            return;
        }
        paperListener.paperSuccess(paperDetailInfo);
    }

    public void showEmptyView() {
        paperListener.paperEmpty(paperFailStr("暂无试卷试题哦~"));
    }

    /**
     * Restores earlier answers into listItemInfos, so it must run after the list is built. Both
     * submitDetail and the item list are expected to be non-null.
     */
    protected void initDoInfo(PaperDetailInfo paperDetailInfo) {
        String lastSmallId = "";

        if (paperDetailInfo.submitnfo != null) {
            lastSmallId = paperDetailInfo.submitnfo.lastSmallId;
            paperDetailInfo.startNum = paperDetailInfo.submitnfo.finishCnt;
        }
        Map<String, SubmitDetailBean> submitDetail = paperDetailInfo.submitDetail;

        for (ItemInfo littleItemInfo : paperDetailInfo.listItemInfos) {
            int pos = paperDetailInfo.listItemInfos.indexOf(littleItemInfo);
            boolean isDo = submitDetail.containsKey(littleItemInfo.itemId);
            // Items start pre-analysed only in full-analysis mode. Answered items below are
            // switched on in every mode.
            littleItemInfo.isAnlyze = (queType == BasePaper.ANALYZE_ALL_TYPE);
            littleItemInfo.isOkAnswer = (queType == BasePaper.ANALYZE_ALL_TYPE);
            // The resume position is set only for card papers and only when a last item id was
            // recorded.
            if (!"".equals(lastSmallId) && lastSmallId.equals(littleItemInfo.itemId) && isCard()) {
                paperDetailInfo.startIndex = pos;
            }
            if (isDo) {
                SubmitDetailBean detailBean = submitDetail.get(littleItemInfo.itemId);

                // Items in submitDetail with answer_status 0 keep their defaults, get no selection
                // and are not sent to addAnswerInfo.
                if (detailBean.answer_status == 0) continue;

                littleItemInfo.isAnlyze = true;
                littleItemInfo.isOkAnswer = true;
                littleItemInfo.costTime = (int) detailBean.answer_duration;
                littleItemInfo.isDecide = true;//获取做模式信息
                // Stored answers are comma-joined option ids: "A,C" gives ["A","C"], and each
                // option whose id matches is marked checked and selected.
                String[] answers = detailBean.answer.split(",");

                // Items without options still keep the analysed flags and time set above, but get
                // no check area and no addAnswerInfo call.
                if (littleItemInfo.optionInfos == null) continue;
                for (OptionInfo optionInfo : littleItemInfo.optionInfos) {
                    for (String answer : answers) {
                        if (answer.equals(optionInfo.optionId)) {
                            optionInfo.btnState = CheckButton.BTN_IS_CHECK_ONE;
                            optionInfo.isSelect = true;//获取题目选择信息
                        }
                    }
                }

                littleItemInfo.isCheckArea = true;
                paperListener.addAnswerInfo(detailBean, answers);
            }
        }
    }


    //传进试卷的数据
    protected void initListItemInfos(PaperDetailInfo paperDetailInfo) {
        // Builds listItemInfos and counts checkNum. checkNum counts items with itemSmallType 0 and
        // itemType other than 4, so item types [1,4,2] give 2.
        PaperInfo paperInfo = paperDetailInfo.paperInfo;
        String parentId = "";
        int rightNum = 0;

        // The flat branch runs when the paper has no sections or the type is not one of the five
        // exam types. Only exam papers with sections get section header rows.
        if (paperInfo.sectionInfos == null || paperInfo.sectionInfos.size() == 0
                || !(queType == BasePaper.TEST_TYPE
                || queType == BasePaper.HF_TYPE
                || queType == BasePaper.TEST_HIS_TYPE
                || queType == BasePaper.MOCK_TEST_TYPE
                || queType == BasePaper.EVERY_DAY_TYPE)) {
            // listItemInfos becomes the same list object as paperInfo.itemInfos, not a copy.
            paperDetailInfo.listItemInfos = paperInfo.itemInfos;
            for (ItemInfo littleItemInfo : paperDetailInfo.listItemInfos) {
                // In full analysis, each run of items with the same parentId has its matching
                // section attached to its first item only.
                if (queType == BasePaper.ANALYZE_ALL_TYPE && !parentId.equals(littleItemInfo.parentId) && paperInfo.sectionInfos != null) {
                    parentId = littleItemInfo.parentId;
                    for (SectionInfo info : paperInfo.sectionInfos) {
                        if (parentId.equals(info.sectionId)) {
                            littleItemInfo.sectionInfo = info;
                            break;
                        }
                    }
                }
                littleItemInfo.page = paperDetailInfo.listItemInfos.indexOf(littleItemInfo) + 1;
                littleItemInfo.isAnlyze = (queType == BasePaper.ANALYZE_ALL_TYPE);
                if (!TextUtils.isEmpty(littleItemInfo.bgId) && !littleItemInfo.bgId.equals("0")) {
                    littleItemInfo.bgContent = paperInfo.bgTextInfoList.get(littleItemInfo.bgId);
                }
                littleItemInfo.easyErrorInfo = paperDetailInfo.statInfo == null ? null : paperDetailInfo.statInfo.get(littleItemInfo.itemId);
                // This rule is shared with the sectioned branch, which counts only real items and
                // never its header rows.
                if(littleItemInfo.itemSmallType==0&&littleItemInfo.itemType!=4){
                    rightNum++;
                }
            }
            paperDetailInfo.checkNum =rightNum;
        } else {//添加小题名称
            SectionInfo sectionInfo = null;
            for (ItemInfo itemInfo : paperInfo.itemInfos) {
                int pos = paperInfo.itemInfos.indexOf(itemInfo);
                // A new parentId starts a header row with itemSmallType 1. It is appended only if
                // a matching section exists, and this branch expects listItemInfos to be non-null
                // already.
                if (!parentId.equals(itemInfo.parentId)) {
                    parentId = itemInfo.parentId;
                    ItemInfo sectionItem = new ItemInfo();
                    sectionItem.itemSmallType = 1;
                    for (SectionInfo info : paperInfo.sectionInfos) {
                        if (parentId.equals(info.sectionId)) {
                            sectionItem.sectionInfo = info;
                            // Only the section whose first item is at index 0 shows its button.
                            sectionItem.sectionInfo.isBtnVisable = pos == 0;
                            sectionInfo = info;
                            break;
                        }
                    }
                    if(sectionItem.sectionInfo!=null){
                        paperDetailInfo.listItemInfos.add(sectionItem);
                    }
                }

                // Pages follow the item's index in paperInfo.itemInfos, so headers take no page:
                // items p1, p1, p2 give H1, page 1, page 2, H2, page 3.
                itemInfo.page = pos + 1;
                if (!TextUtils.isEmpty(itemInfo.bgId) && !itemInfo.bgId.equals("0")) {
                    // With an empty background table, a referenced bgId is reset to "0" so that no
                    // background is looked up.
                    if (paperInfo.bgTextInfoList.size() == 0) {
                        itemInfo.bgId = "0";//导入数据错误
                    } else {
                        itemInfo.bgContent = paperInfo.bgTextInfoList.get(itemInfo.bgId);
                    }
                }
                itemInfo.easyErrorInfo = paperDetailInfo.statInfo == null ? null : paperDetailInfo.statInfo.get(itemInfo.itemId);
                // sectionInfo keeps the last matched section, so items whose parentId matches none
                // still take the previous section's shortName.
                if (sectionInfo != null) {
                    itemInfo.shortName = sectionInfo.shortName;
                }
                paperDetailInfo.listItemInfos.add(itemInfo);
                if(itemInfo.itemSmallType==0&&itemInfo.itemType!=4){
                    rightNum++;
                }
            }
            paperDetailInfo.checkNum =rightNum;
        }
    }


    /**
     * Keeps only items whose submission has answer_status 2 and appends them to listItemInfos.
     * This method expects listItemInfos, submitDetail and statInfo to be non-null.
     */
    protected void initAnaErrorInfos(PaperDetailInfo paperDetailInfo) {
        PaperInfo paperInfo = paperDetailInfo.paperInfo;
        Map<String, SubmitDetailBean> submitDetail = paperDetailInfo.submitDetail;

        for (ItemInfo itemInfos : paperInfo.itemInfos) {
            if (!submitDetail.containsKey(itemInfos.itemId) || submitDetail.get(itemInfos.itemId).answer_status != 2) {
                continue;
            }
            itemInfos.page = paperInfo.itemInfos.indexOf(itemInfos) + 1;
            if (!TextUtils.isEmpty(itemInfos.bgId) && !itemInfos.bgId.equals("0")) {
                itemInfos.bgContent = paperInfo.bgTextInfoList.get(itemInfos.bgId);
            }
            itemInfos.easyErrorInfo = paperDetailInfo.statInfo.get(itemInfos.itemId);
            paperDetailInfo.listItemInfos.add(itemInfos);
        }
        String parentId = "";
        for (ItemInfo littleItemInfo : paperDetailInfo.listItemInfos) {
            // Pages are renumbered over the filtered list: wrong items at original positions 3 and
            // 6 become pages 1 and 2.
            littleItemInfo.page = paperDetailInfo.listItemInfos.indexOf(littleItemInfo) + 1;
            if (queType == ANALYZE_ERROR_TYPE && !parentId.equals(littleItemInfo.parentId) && paperInfo.sectionInfos != null) {
                parentId = littleItemInfo.parentId;
                for (SectionInfo sectionInfo : paperInfo.sectionInfos) {
                    if (parentId.equals(sectionInfo.sectionId)) {
                        littleItemInfo.sectionInfo = sectionInfo;
                        break;
                    }
                }
            }
        }

        // allPage is the number of kept items.
        if (paperDetailInfo.listItemInfos != null) {
            paperDetailInfo.allPage = paperDetailInfo.listItemInfos.size();
        }
    }

}
