/*
 * Shows the paged comment list for one source, whose id and type come from the intent, with a
 * header showing the total score and a rating bar. On create it asks the server for the
 * block_switch setting, whose value decides whether the header's two icons are shown. Rows are
 * loaded through the RecyclerBuilder from getRecyclerBuilder. When page 0 arrives, Success fills
 * the header, adds the comment count to the title and sets the right-hand action, which opens
 * either the user's own comment or a dialog for writing one. A CommStatueEvent for the same source
 * reloads the list from page 0 while the activity is registered on EventBus, between onCreate and
 * onDestroy.
 */
package com.obvanix.app.account.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.CommentAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.CommStatCount;
import com.obvanix.app.account.bean.CommTagApiBean;
import com.obvanix.app.account.bean.CommentItemApiBean;
import com.obvanix.app.account.bean.CommentItemBean;
import com.obvanix.app.account.dialog.ChainIntroduceDialog;
import com.obvanix.app.account.dialog.DialogFragmentUpComm;
import com.obvanix.app.account.event.CommStatueEvent;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.SpanUtils;
import com.obvanix.app.account.view.RatingColorView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评价列表
 */

public class CommenListActivity extends BaseRecyclerActivity<CommentItemApiBean<CommentItemBean>> {
    private String sourceID;

    /**
     * Created in initListHeadview when the adapter is built; Success writes the rounded-down total
     * score into it.
     */
    private RatingColorView mHeadRatingBar;

    private TextView mTvScore;

    /**
     * Stays null until the header is inflated, which lets the settings reply tell whether there is
     * a header to update yet.
     */
    private View mHeadView;

    /**
     * Defaults to 0 when the extra is missing; the list request sends 6 as "3", but the detail
     * screen and the event filter use the raw value.
     */
    private int sourceType;
    private static final String SOURCE_ID = "source_id";
    private static final String SOURCE_TYPE = "source_type";

    private static final String TEACHER_ID = "teacher_id";
    private static final String TEACHER_NAME = "teacher_name";
    private String teacherId;
    private String teacherName;

    /**
     * Kept between clicks and reused while its source id still matches this screen's.
     */
    protected DialogFragmentUpComm mLongDialog;

    @Override
    protected void initData() {
        // Missing string extras stay null and are sent as null values in the request maps.
        sourceID = getIntent().getStringExtra(SOURCE_ID);
        sourceType = getIntent().getIntExtra(SOURCE_TYPE, 0);
        teacherId = getIntent().getStringExtra(TEACHER_ID);
        teacherName = getIntent().getStringExtra(TEACHER_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRightText("评价");
        setTitle("评价列表");
        // The reply is stored globally. The header icons read that global when the header is
        // built, and again when this reply arrives if the header already exists.
        getSetNet();
        // Must be paired with the unregister in onDestroy; events are only received between the
        // two calls.
        EventBus.getDefault().register(this);
    }

    private void getSetNet() {//获取评价相关设置
        HashMap<String, String> map = new HashMap<>();
        // Asks only for the block_switch key; the header reads nothing else from this reply.
        map.put("keys", "block_switch");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_comment_tags, map, new NetListener<CommTagApiBean>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CommTagApiBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CommTagApiBean gsonBaseProtocol) {
                BaseApplication.block_switch = gsonBaseProtocol.block_switch;
                if (mHeadView != null) {
                    isQuVisable(mHeadView);
                }
            }
        });
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CommentItemApiBean<CommentItemBean>>>() {
                }.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // For example, type 6 is sent as "3", while type 2 is sent unchanged as "2".
                map.put("source_type", sourceType == 6 ? "3" : sourceType + "");
                map.put("source_id", sourceID);
                return map;
            }

            @Override
            public int setUrl() {
                return R.string.url_get_comm_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // Building the adapter also builds the header, so the header views exist before
                // any page can reach Success.
                adapter = new CommentAdapter(CommenListActivity.this, sourceID, sourceType);
                initListHeadview(adapter);
                return adapter;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_comment_icon;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(0.5f);
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }
        }.builder();
    }

    private void initListHeadview(RecyclerAdapter adapter) {
        // Inflating with no parent discards the root's layout params, so a full-width,
        // wrap-content size is set explicitly on the next line.
        View headview_view = LayoutInflater.from(this).inflate(R.layout.comment_list_headview_layout, null);
        headview_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeadRatingBar = (RatingColorView) headview_view.findViewById(R.id.head_ratingbar);
        mTvScore = headview_view.findViewById(R.id.tv_all_score);

        //链课介绍
        ImageView mIvIntroduce = headview_view.findViewById(R.id.evaluate_iv_jieshao);
        mIvIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChainIntroduceDialog(CommenListActivity.this);

            }
        });
        mHeadView = headview_view;
        // Applies whatever switch value is known now; the settings reply applies it again if it
        // arrives later.
        isQuVisable(headview_view);
        adapter.addHeaderView(headview_view);
    }

    private void isQuVisable(View view) {
        ImageView mIvLeft = view.findViewById(R.id.qukuailian_iv_icon);
        ImageView mIvRight = view.findViewById(R.id.evaluate_iv_jieshao);
        // 区块链功能开关未开启时不显示图标
        if (!TextUtils.isEmpty(BaseApplication.block_switch) && BaseApplication.block_switch.equals("1")) {
            mIvLeft.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        } else {
            mIvLeft.setVisibility(View.INVISIBLE);
            mIvRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void Success(CommentItemApiBean<CommentItemBean> gsonBaseProtocol, int index) {
        // Header data is read only from the first page; later pages only go on to
        // onResponseSuccess below.
        if (currentPage == 0 && gsonBaseProtocol != null) {
            commStatCount = gsonBaseProtocol.head;
            hasComment = commStatCount.has_comment == 1;
            // A total of 10.0 shows as "10" instead of "10.0"; any other value keeps one decimal,
            // so 9.5 shows as "9.5".
            mTvScore.setText(commStatCount.totalScore == 10.0f ? "10" : String.format("%.1f", commStatCount.totalScore));
            // Rounds down for the rating bar, so a score of 8.7 shows as 8.
            mHeadRatingBar.setScore(Math.floor(commStatCount.totalScore));
            mTvTitle.setText(new SpanUtils()
                    .append("评价列表").append("(" + commStatCount.count + ")").setForegroundColor(getResources().getColor(R.color.center_gray_color))
                    .create());
            // The label and listener are reset on every page-0 load, so after a refresh they
            // follow the latest has_comment value.
            showHideRight(hasComment ? "我的评价" : "评价", 0, new ItemListener() {
                @Override
                public void onSelectItems(int which) {
                    if (hasComment) {//查看我的评价
                        Bundle bundle = new Bundle();
                        bundle.putInt("source_Type", sourceType);
                        bundle.putString("source_Id", sourceID);
                        bundle.putString("user_id", BaseApplication.getUserId_2());
                        Intent intent = new Intent(CommenListActivity.this, CommentDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {//去评价
                        // Creates a new dialog when there is none, when its source id is empty, or
                        // when it belongs to another source; otherwise the earlier dialog is shown
                        // again.
                        if (mLongDialog == null || TextUtils.isEmpty(mLongDialog.getSourceId()) || !mLongDialog.getSourceId().equals(sourceID)) {
                            mLongDialog = DialogFragmentUpComm.getInstance(true, sourceID, sourceType, teacherId, teacherName, hasComment);
                        }
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        mLongDialog.show(fragmentTransaction, "dialogCommFragment");
                    }
                }
            });
        }
        // Every page, including a null response, goes on to the base list handling, with "暂无评价" as
        // the empty-state text.
        onResponseSuccess(gsonBaseProtocol, "暂无评价");
    }

    public boolean hasComment = false;
    /**
     * Holds the head block of the latest page-0 response; it is null until the first page arrives.
     */
    public CommStatCount commStatCount;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommStatueEvent commStatueEvent) {
        // Both the id and the type must match. TextUtils.equals treats two null ids as equal.
        if (TextUtils.equals(commStatueEvent.sourceId, sourceID) && commStatueEvent.sourceType == sourceType) {
            refresh();
        }
    }


    public void refresh() {
        // Reloads from page 0, so Success refreshes the header, title count and right-hand action
        // as well as the rows.
        getList(0);
    }

}
