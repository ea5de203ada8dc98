/*
 * Shows a paged list of comments for one source, identified by sourceID and sourceType, above a
 * header with an overall score, a rating bar and a button for writing or viewing the user's own
 * comment. The base class supplies currentPage, listLiveInfo, builder, getList and loading, and
 * the builder returned by getRecyclerBuilder provides request parameters, adapter, URL and parse
 * type. Success fills the header from the first page before passing the response to
 * onResponseSuccess. EventBus registration lasts from onAttach to onDetach: a CommStatueEvent for
 * the same source reloads page 0, and a theme change rebuilds the header, adapter and list.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.CommentItemAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerColorFragment;
import com.obvanix.app.account.bean.CommStatCount;
import com.obvanix.app.account.bean.CommentItemApiBean;
import com.obvanix.app.account.bean.CommentItemBean;
import com.obvanix.app.account.bean.CommentTongji;
import com.obvanix.app.account.dialog.ChainIntroduceDialog;
import com.obvanix.app.account.event.CommStatueEvent;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyNightView;
import com.obvanix.app.account.view.RatingColorView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommListFragment extends BaseRecyclerColorFragment<CommentItemApiBean<CommentItemBean>> {


    /**
     * Bundle keys shared by getInstance and onCreate; the recording flag uses the literal key
     * "isRecording" in both places instead of a constant.
     */
    private static final String SOURCE_ID = "sourceID";
    private static final String SOURCE_TYPE = "sourceType";
    private View headView;
    private String sourceID;
    private int sourceType;
    private boolean isRecording;
    private CommentItemAdapter commonAdapter;
    private TextView mTvListComm;
    public boolean hasComment = false;
    private RatingColorView mHeadRatingBar;
    private TextView mTvScore;
    private CommentTongji tongji;
    public CommStatCount commStatCount;

    /**
     * Arguments go into a Bundle so that they are restored when the system recreates the fragment;
     * onCreate reads them back.
     */
    public static CommListFragment getInstance(String sourceID, int sourceType,boolean isRecording) {
        CommListFragment fragment = new CommListFragment();
        Bundle arg = new Bundle();
        arg.putString(SOURCE_ID, sourceID);
        arg.putInt(SOURCE_TYPE, sourceType);
        arg.putBoolean("isRecording", isRecording);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing ID is stored as an empty string, so the request map, the adapter and the
            // event comparison never receive null from this point.
            sourceID = getArguments().getString(SOURCE_ID) == null ? "" : getArguments().getString(SOURCE_ID);
            sourceType = getArguments().getInt(SOURCE_TYPE);
            isRecording = getArguments().getBoolean("isRecording");
        }

    }

    /**
     * Only stores the new ID and forwards it to the adapter if the adapter has been created; it
     * does not reload the list, so callers follow it with refresh.
     */
    public void refreshList(String sourceID){
        if (!isAdded()) {
            return;
        }
        this.sourceID =sourceID;
        if(commonAdapter!=null ){
            commonAdapter.refreshSourceId(this.sourceID);
        }
    }

    public void refresh() {
        // Ignored while the fragment is not attached, because loading touches views and the
        // activity.
        if (!isAdded()) {
            return;
        }
        getList(0);

    }




    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void initData() {
        // The header is inflated without a parent and is attached later in setAdapter, so initData
        // must run before the builder creates its adapter.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_headview_layout_night, null);
        mHeadRatingBar = headView.findViewById(R.id.head_ratingbar);
        mTvScore = headView.findViewById(R.id.tv_all_score);
        mTvListComm = headView.findViewById(R.id.tv_list_comm);
        isQuVisable(headView);
        mTvListComm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts whether the user has already commented as 1 or 0; this fragment also
                // receives the event and reloads if the source matches.
                EventBus.getDefault().post(new CommStatueEvent(sourceID, sourceType,hasComment ? 1 : 0));
            }
        });
        setMainLayoutBg(R.attr.them_content_bg);

    }

    /**
     * The intro icon is visible only when block_switch is exactly "1"; its click listener is
     * attached in every case and opens a ChainIntroduceDialog.
     */
    private void isQuVisable(View headView) {
        ImageView mIMquan = headView.findViewById(R.id.evaluate_iv_jieshao);
        if (!TextUtils.isEmpty(BaseApplication.block_switch)&&BaseApplication.block_switch.equals("1")) {
            mIMquan.setVisibility(View.VISIBLE);
        } else {
            mIMquan.setVisibility(View.GONE);
        }
        mIMquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new  ChainIntroduceDialog(getActivity());
            }
        });

    }


    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        // builder() turns these callbacks into the object whose adapter, nullBg and fixedSize
        // fields are read by Success and onStyleRefresh.
        return new RecyclerBuilder() {


            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> hashMap = new HashMap<>();
                // The type is sent as a decimal string, for example 3 becomes "3".
                hashMap.put("source_type", sourceType + "");
                hashMap.put("source_id", sourceID);
                return hashMap;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // The adapter is also kept in commonAdapter so that refreshList can reach it; each
                // rebuild creates a new adapter and reattaches the current headView.
                commonAdapter = new CommentItemAdapter(getActivity(),
                        sourceID, sourceType,isRecording);
                commonAdapter.addHeaderView(headView);

                return commonAdapter;

            }

            @Override
            public int setUrl() {
                return R.string.url_get_comm_list;
            }

            @Override
            public int setNullBg() {
                return R.attr.video_empty_comment_icon;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(0.5f);
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public Type needType() {
                // The TypeToken keeps the full generic type so Gson can parse the envelope
                // together with its nested comment beans.
                return new TypeToken<NetGsonBean<CommentItemApiBean<CommentItemBean>>>() {
                }.getType();
            }
        }.builder();


    }

    @Override
    protected void Success(CommentItemApiBean<CommentItemBean> response, int flag) {

        // The header changes only on the first page; later pages and a null response leave it
        // untouched, and a null response is still passed on to onResponseSuccess.
        if (currentPage == 0 && response != null) {

            commStatCount = response.head;
            // Only the value 1 counts as having commented.
            hasComment = commStatCount.has_comment == 1;
            mTvListComm.setText(hasComment ? "我的评价" : "我来评价");
            // Only the commented state restyles the button; there is no branch that restores the
            // default style.
            if (hasComment) {
                mTvListComm.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_green_stroke_corner));
                mTvListComm.setTextColor(getActivity().getResources().getColor(R.color.head_bg));
            }
            // A score of exactly 10 is shown without a decimal; any other score keeps one decimal,
            // so 8.46 shows as "8.5".
            mTvScore.setText(commStatCount.totalScore == 10 ? "10" : String.format("%.1f", commStatCount.totalScore));
            // The bar receives the score rounded down, so 8.46 gives 8.0 even though the text
            // reads 8.5.
            mHeadRatingBar.setScore(Math.floor(commStatCount.totalScore));
        }
        onResponseSuccess(response,"暂无评价");


        // Runs after onResponseSuccess has updated listLiveInfo; the empty page's button posts the
        // same event as the header button.
        if ((listLiveInfo == null || listLiveInfo.size() == 0) && mEmptyView != null) {
            mEmptyView.showEmptyPage("暂无评价", "添加评价", builder.nullBg, new LoadingEmptyNightView.CornerBtnClick() {
                @Override
                public void onClick() {
                        EventBus.getDefault().post(new CommStatueEvent(sourceID, sourceType,hasComment ? 1 : 0));
                }
            });
        }

    }

    /**
     * 生命周期
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach, so events are delivered only while the fragment is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommStatueEvent status) {
        // Reloads only for events about this fragment's own source ID.
        if (TextUtils.equals(status.sourceId,sourceID)&&status.sourceId.equals(this.sourceID) ) {
            refresh();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThemeChange status) {
        if (!isAdded()) {
            return;
        }
        onStyleRefresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * initData runs first because the new builder's setAdapter attaches the newly inflated,
     * re-themed header; the list is then emptied and loading() starts a fresh fetch.
     */
    private void onStyleRefresh() {


        initData();
        builder = getRecyclerBuilder();
        listLiveInfo = new ArrayList<CommentItemBean>();
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        mRecycler.setHasFixedSize(builder.fixedSize);
        mRecycler.setAdapter(builder.adapter);
        loading();
    }

    @Override
    public void onResponseOver() {
        if (!isAdded()) {
            return;
        }
        if(refreshLayout!=null){
            // 0: idle scroll state
            if (currentScrollState == 0) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    }
}
