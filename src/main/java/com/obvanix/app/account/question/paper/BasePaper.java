/*
 * Defines the shared workflow for loading a paper and turning its server detail into the flat item
 * list the question screens page through. A subclass supplies the title, strings, flags and
 * network call. createPaper notifies the PaperListener and starts paperNet; in AnalyzeAllPaper the
 * result goes through arrangeData and then paperSuccess, which reports either data or an empty
 * paper. The protected helpers build listItemInfos from the paper's items and sections, either
 * keeping only wrong answers or inserting section headers, and initDoInfo lays a previous
 * submission's answers over those items. The paper type, read from the listener at construction,
 * decides which branches run.
 */
package com.obvanix.app.account.question.paper;

import android.text.TextUtils;

import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.PaperInfo;
import com.obvanix.app.account.question.bean.SectionInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.listener.PaperListener;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.Map;

public abstract class BasePaper {

    /**
     * Paper-type codes, compared by equality with queType; the values are not consecutive.
     */
    public static final int ANALYZE_ALL_TYPE = 2;
    public static final int ANALYZE_ERROR_TYPE = 3;
    public static final int MINE_ERROR_TYPE = 4;
    public static final int MINE_COLLECT_TYPE = 5;
    public static final int MINE_ERROR_TEST_TYPE = 6;
    public static final int MINE_COLLECT_TEST_TYPE = 7;
    public static final int MEITI_QUESTION_TYPE = 8;
    public static final int MEITI_TEST_CENTER_TYPE = 9;
    public static final int TEST_TYPE = 0;
    public static final int TEST_HIS_TYPE = 1;
    public static final int HF_TYPE = 22;
    public static final int EVERY_DAY_TYPE = 21;
    public static final int MOCK_TEST_TYPE = 20;
    public static final int WORK_ROOM = 23;//教室作业
    public static final int WORK_RECORD = 24;//录播作业


    /**
     * Copied once from the listener in the constructor, so a later change to the listener's type
     * is not seen.
     */
    protected int queType;
    protected PaperListener paperListener;


    public BasePaper(PaperListener listener) {
        this.queType = listener.getPaperType();
        this.paperListener = listener;
    }

    /**
     * Sends the title and loading text before starting the request, and returns the Disposable so
     * the caller can cancel it.
     */
    public Disposable createPaper() {
        this.paperListener.startCreatePaper(paperTtile(), paperLoadingStr());
        return paperNet(paperListener.initPaperId(), paperListener);
    }

    /**
     * Gives the same notification as createPaper without starting a request.
     */
    public void initStartPaper() {
        this.paperListener.startCreatePaper(paperTtile(), paperLoadingStr());
    }

    /**
     * listItemInfos must be non-null; an empty list reports paperEmpty instead of paperSuccess.
     */
    public void paperSuccess(PaperDetailInfo paperDetailInfo) {

        if (paperDetailInfo.listItemInfos.size() == 0) {
            showEmptyView();
        } else {
            this.paperListener.paperSuccess(paperDetailInfo);
        }
    }

    public void showEmptyView() {
        this.paperListener.paperEmpty(paperFailStr("暂无试卷试题哦~"));
    }

    public abstract String paperFailStr(String failstr);

    public abstract String paperTtile();

    public abstract Disposable paperNet(String paperId, PaperListener listener);

    public abstract PaperDetailInfo arrangeData(PaperDetailInfo info);

    public abstract String paperLoadingStr();

    public abstract boolean isCard();


    public abstract boolean bIsTestPaper();

    public abstract boolean needClosePaper();


    public abstract boolean isOpenPaper();

    public abstract boolean needShowDetailPage();

    /**
     * Requires submitDetail to be non-null. For every item it first sets isAnlyze and isOkAnswer
     * to whether the type is ANALYZE_ALL_TYPE. For items the submission answered with a non-zero
     * status, it then forces both true, records the time and marks the chosen options. For
     * example, answer "A,C" sets btnState 1 and isSelect on the options with ids A and C and
     * leaves the other options unchanged.
     */
    protected void initDoInfo(PaperDetailInfo paperDetailInfo) {
        String smallid = "";
        if (paperDetailInfo.submitnfo != null) {
            smallid = paperDetailInfo.submitnfo.lastSmallId;
            // The count of finished items becomes the starting number; without submitnfo, startNum
            // and startIndex keep their previous values.
            paperDetailInfo.startNum = paperDetailInfo.submitnfo.finishCnt;
        }
        Map<String, SubmitDetailBean> infoMap = paperDetailInfo.submitDetail;
        for (ItemInfo info1 : paperDetailInfo.listItemInfos) {
            // indexOf scans the list and returns the position of the first element equal to this
            // item.
            int index = paperDetailInfo.listItemInfos.indexOf(info1);
            boolean isDo = infoMap.containsKey(info1.itemId);

            info1.isAnlyze = queType == ANALYZE_ALL_TYPE;
            info1.isOkAnswer = queType == ANALYZE_ALL_TYPE;

            // The resume position is set only for card papers, and only when the last answered id
            // matches this item.
            if (!"".equals(smallid) && smallid.equals(info1.itemId) && isCard()) {
                paperDetailInfo.startIndex = index;
            }
            if (!isDo) {
                continue;
            }

            SubmitDetailBean answerInfo = infoMap.get(info1.itemId);
            // Entries with status 0 keep the defaults set above and are not reported to the
            // listener.
            if (answerInfo.answer_status == 0) {
                continue;
            }

            info1.isAnlyze = true;
            info1.isOkAnswer = true;

            info1.costTime = (int) answerInfo.answer_duration;
            info1.isDecide = true;
            String[] answer = answerInfo.answer.split(",");
            // Items without options stay marked as decided but skip option marking, isCheckArea
            // and addAnswerInfo.
            if (info1.optionInfos == null) {
                continue;
            }
            for (OptionInfo info2 : info1.optionInfos) {
                for (String oneInfo : answer) {

                    if (oneInfo.equals(info2.optionId)) {
                        info2.btnState = 1;
                        info2.isSelect = true;
                    }
                }
            }
            info1.isCheckArea = true;
            this.paperListener.addAnswerInfo(answerInfo, answer);
        }

    }

    /**
     * 初始化数据
     */
    protected void initListItemInfos(PaperDetailInfo paperDetailInfo) {
        // Builds listItemInfos from the paper's items and sets checkNum to the number of items
        // with itemSmallType 0 and an itemType other than 4.
        PaperInfo bean = paperDetailInfo.paperInfo;

        // The flat branch runs when there are no sections or the type is not TEST, EVERY_DAY,
        // TEST_HIS, HF or MOCK_TEST; only those test types, when they have sections, get section
        // header rows.
        if (bean.sectionInfos == null || bean.sectionInfos.size() == 0 || this.queType != TEST_TYPE && this.queType != EVERY_DAY_TYPE && this.queType != TEST_HIS_TYPE && this.queType != HF_TYPE && this.queType != MOCK_TEST_TYPE) {
            // listItemInfos becomes the same list object as itemInfos, so a change made through
            // one is seen through the other.
            paperDetailInfo.listItemInfos = bean.itemInfos;
            String str = "";
            int checkNum = 0;
            for (ItemInfo info : paperDetailInfo.listItemInfos) {
                // For full analysis, the section is attached only to the first item of each run
                // with the same parentId; parents s1, s1, s2 put sections on the first and third
                // items.
                if (this.queType == ANALYZE_ALL_TYPE) {
                    if (!str.equals(info.parentId)) {
                        if (bean.sectionInfos != null) {
                            str = info.parentId;
                            Iterator sectionInfo = bean.sectionInfos.iterator();
                            while (sectionInfo.hasNext()) {
                                SectionInfo info1 = (SectionInfo) sectionInfo.next();
                                if (str.equals(info1.sectionId)) {
                                    info.sectionInfo = info1;
                                    break;
                                }
                            }
                        }
                    }
                }
                int index = paperDetailInfo.listItemInfos.indexOf(info);
                info.page = index + 1;
                info.isAnlyze = this.queType == ANALYZE_ALL_TYPE;
                // A bgId that is empty or "0" means no background text; any other id is looked up
                // in bgTextInfoList.
                if (!TextUtils.isEmpty(info.bgId) && !info.bgId.equals("0")) {
                    info.bgContent = bean.bgTextInfoList.get(info.bgId);
                }
                info.easyErrorInfo = paperDetailInfo.statInfo == null ? null : paperDetailInfo.statInfo.get(info.itemId);
                if (info.itemSmallType == 0 && info.itemType != 4) {
                    ++checkNum;
                }
            }
            paperDetailInfo.checkNum = checkNum;
        } else {
            // Test papers with sections get a header item (itemSmallType 1) before each run of
            // items with a new parentId, if a matching section exists, and everything is appended
            // to the existing listItemInfos. For example, parents s1, s1, s2 give: header s1, item
            // page 1, item page 2, header s2, item page 3.
            int checkNum1 = 0;
            String parentid = "";
            SectionInfo sectionInfox = null;
            Iterator iterator = bean.itemInfos.iterator();
            while (iterator.hasNext()) {
                ItemInfo itemInfo = (ItemInfo) iterator.next();
                int index1 = bean.itemInfos.indexOf(itemInfo);
                if (!parentid.equals(itemInfo.parentId)) {
                    parentid = itemInfo.parentId;
                    ItemInfo itemInfo1 = new ItemInfo();
                    itemInfo1.itemSmallType = 1;

                    for (SectionInfo info1 : bean.sectionInfos) {
                        if (parentid.equals(info1.sectionId)) {
                            itemInfo1.sectionInfo = info1;
                            // Only the section heading the paper's first item gets isBtnVisable
                            // true, and the flag is written on the shared SectionInfo object.
                            itemInfo1.sectionInfo.isBtnVisable = index1 == 0;
                            sectionInfox = info1;
                            break;
                        }
                    }

                    if (itemInfo1.sectionInfo != null) {
                        paperDetailInfo.listItemInfos.add(itemInfo1);
                    }
                }
                index1 = index1 + 1;
                itemInfo.page = index1;
                if (!TextUtils.isEmpty(itemInfo.bgId) && !itemInfo.bgId.equals("0")) {
                    // When the background map is empty, the id is reset to "0", so the item is
                    // treated as having no background text.
                    if (bean.bgTextInfoList.size() == 0) {
                        itemInfo.bgId = "0";
                    } else {
                        itemInfo.bgContent = bean.bgTextInfoList.get(itemInfo.bgId);
                    }

                }

                itemInfo.easyErrorInfo = paperDetailInfo.statInfo == null ? null : paperDetailInfo.statInfo.get(itemInfo.itemId);
                // shortName comes from the most recently matched section, which carries over to
                // later runs whose parentId has no matching section.
                itemInfo.shortName = sectionInfox.shortName;
                paperDetailInfo.listItemInfos.add(itemInfo);
                // Header rows have itemSmallType 1, so checkNum counts only real questions.
                if (itemInfo.itemSmallType == 0 && itemInfo.itemType != 4) {
                    ++checkNum1;
                }
            }
            paperDetailInfo.checkNum = checkNum1;
        }
    }

    /**
     * Keeps only the items the submission recorded with answer_status 2 and appends them to
     * listItemInfos, then renumbers them and attaches sections. Requires submitDetail and
     * listItemInfos to be non-null.
     */
    protected void initAnaErrorInfos(PaperDetailInfo paperDetailInfo) {
        PaperInfo bean = paperDetailInfo.paperInfo;
        String postion;
        Map<String, SubmitDetailBean> infoMap = paperDetailInfo.submitDetail;

        for (ItemInfo info : bean.itemInfos) {
            boolean isDo = infoMap.containsKey(info.itemId);
            if (!isDo) {
                continue;
            }

            SubmitDetailBean answerInfo = infoMap.get(info.itemId);
            if (answerInfo.answer_status != 2) {
                continue;
            }

            // This page is the item's position in the full paper; the second loop overwrites it.
            info.page = bean.itemInfos.indexOf(info) + 1;
            if (!TextUtils.isEmpty(info.bgId) && !info.bgId.equals("0")) {
                info.bgContent = bean.bgTextInfoList.get(info.bgId);
            }

            info.easyErrorInfo = paperDetailInfo.statInfo == null ? null : paperDetailInfo.statInfo.get(info.itemId);
            paperDetailInfo.listItemInfos.add(info);
        }

        postion = "";
        for (ItemInfo info : paperDetailInfo.listItemInfos) {
            // Pages become positions in the filtered list: if only the paper's 2nd and 5th items
            // were wrong, they get pages 1 and 2.
            info.page = paperDetailInfo.listItemInfos.indexOf(info) + 1;
            // ANALYZE_ERROR_TYPE is 3, the value AnalyzeAllPaper.arrangeData checks before calling
            // this, so from that caller sections are always attached to the first item of each
            // parentId run.
            if (queType == ANALYZE_ERROR_TYPE) {
                if (!postion.equals(info.parentId)) {
                    if (bean.sectionInfos != null) {
                        postion = info.parentId;
                        Iterator sectionIterator = bean.sectionInfos.iterator();
                        while (sectionIterator.hasNext()) {
                            SectionInfo info1 = (SectionInfo) sectionIterator.next();
                            if (postion.equals(info1.sectionId)) {
                                info.sectionInfo = info1;
                                break;
                            }
                        }

                    }
                }
            }
        }

        if (paperDetailInfo.listItemInfos != null) {
            // allPage is the number of wrongly answered items kept.
            paperDetailInfo.allPage = paperDetailInfo.listItemInfos.size();
        }

    }
}
