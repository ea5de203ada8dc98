/*
 * Loads a mock exam paper from the server by its mock_id and prepares it for display. paperNet
 * posts the request. On success the parsed PaperDetailInfo goes through arrangeData, which builds
 * the item list with initListItemInfos and then replays earlier submissions with initDoInfo,
 * before paperSuccess hands it on. On error the server message goes to paperFail unchanged,
 * because paperFailStr returns it as is.
 */
package com.obvanix.app.account.paper;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.question.view.CheckButton;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MockPaper extends BasePaper {

    /**
     * queType is copied from the listener once here. initDoInfo compares it with
     * BasePaper.ANALYZE_ALL_TYPE to decide whether unanswered items start out marked as answered.
     */
    public MockPaper(PaperListener paperListener) {
        super(paperListener);
        queType = paperListener.getPaperType();
    }


    @Override
    public String paperLoadingStr() {
        return "加载试卷中";
    }

    @Override
    public String paperFailStr(String errorMsg) {
        return errorMsg;
    }

    @Override
    public boolean isCard() {
        return true;
    }

    @Override
    public String paperTtile() {
        return null;
    }

    @Override
    public boolean needClosePaper() {
        return true;
    }

    @Override
    public boolean needShowDetailPage() {
        return true;
    }

    @Override
    public boolean isOpenPaper() {
        return false;
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }


    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo detailInfo) {
        initListItemInfos(detailInfo);
        // 设置做题信息
        initDoInfo(detailInfo);
        return detailInfo;
    }


    /**
     * Walks every item and restores its answered state from submitDetail, which is keyed by itemId
     * and must be non-null, since containsKey is called on it for each item. The resume position
     * comes from submitnfo: finishCnt becomes startNum, and the position of the item whose itemId
     * equals lastSmallId becomes startIndex.
     */
    @Override
    protected void initDoInfo(PaperDetailInfo paperDetailInfo) {
        // 设置除练习以外所有的底部答题框显示
        Map<String, SubmitDetailBean> submitDetailBeanMap = paperDetailInfo.submitDetail;
        String orderSubmit = "";
        if (paperDetailInfo.submitnfo != null) {
            orderSubmit = paperDetailInfo.submitnfo.lastSmallId;
            paperDetailInfo.startNum = paperDetailInfo.submitnfo.finishCnt;
        }
        for (ItemInfo itemInfo : paperDetailInfo.listItemInfos) {
            int index = paperDetailInfo.listItemInfos.indexOf(itemInfo);
            boolean bCanAnswer = submitDetailBeanMap.containsKey(itemInfo.itemId);
            itemInfo.isOkAnswer = queType == BasePaper.ANALYZE_ALL_TYPE;
            // An empty lastSmallId never matches, so startIndex keeps its prior value when no
            // submission is recorded.
            if (!"".equals(orderSubmit) && orderSubmit.equals(itemInfo.itemId) && isCard()) {
                paperDetailInfo.startIndex = index;
            }
            if (bCanAnswer) {
                SubmitDetailBean submitDetailBean = submitDetailBeanMap.get(itemInfo.itemId);
                // Status 0 items keep the flags set above, so isOkAnswer is true only in
                // ANALYZE_ALL_TYPE mode, and nothing is reported to the listener for them.
                if(submitDetailBean.answer_status==0){
                    // 待批阅
                    continue;
                }
                itemInfo.isOkAnswer = true;
                itemInfo.costTime = (int) submitDetailBean.answer_duration;
                itemInfo.isDecide = true;
                // The stored answer is a comma-separated list of option ids. For example, "A,C"
                // gives ["A","C"], and every option whose optionId equals one of them is marked
                // checked and selected.
                String[] answers = submitDetailBean.answer.split(",");
                // Items without options keep the answered flags just set but are not reported to
                // addAnswerInfo.
                if (itemInfo.optionInfos == null) {
                    continue;
                }
                for (OptionInfo optionInfo : itemInfo.optionInfos) {
                    for (String answer : answers) {
                        if (answer.equals(optionInfo.optionId)) {
                            optionInfo.btnState = CheckButton.BTN_IS_CHECK_ONE;
                            optionInfo.isSelect = true;
                        }
                    }
                }
                itemInfo.isCheckArea = true;
                // The listener receives the same split array that was used to mark the options,
                // once per restored item.
                paperListener.addAnswerInfo(submitDetailBean, answers);
            }
        }

    }

    @Override
    public void paperNet(String id, PaperListener paperListener) {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("mock_id", id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getMockQuestion, paraMap, new NetListener<PaperDetailInfo>() {
            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<PaperDetailInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(PaperDetailInfo successData) {
                PaperDetailInfo detailInfo = arrangeData(successData);
                paperSuccess(detailInfo);
            }

            @Override
            public void onError(int errorCode, @Nullable String message) {
                // onError reports through the paperListener passed to paperNet, which need not be
                // the one given to the constructor. A null message passes straight through
                // paperFailStr.
                super.onError(errorCode, message);
                paperListener.paperFail(paperFailStr(message));
            }
        });
    }

}
