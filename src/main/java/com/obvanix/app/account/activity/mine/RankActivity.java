/*
 * Shows a ranking screen. One request loads a RankListBean: its user_data fills the fixed bottom
 * bar with the viewer's own rank, and its rank_list feeds the list. When rank_list has at least
 * three entries, the first three move into a header inflated from rank_top_view and are removed
 * from the list, so the adapter gets only the entries after them. A share button in the title bar
 * opens a StudyShareView built from the intent's study-day and study-time extras.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.adapter.RankAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.RankInfoBean;
import com.obvanix.app.account.bean.RankListBean;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.AppUtils;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;
import com.obvanix.app.account.view.StudyShareView;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.net.bean.NetGsonBean;
import java.lang.reflect.Type;

public class RankActivity extends BaseRecyclerActivity<RankListBean> {
    @BindView(R.id.line)
    ImageView ivLine;
    @BindView(R.id.tv_rank_num)
    TextView tvRankNum;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.mine_tv_name)
    UserInfoView mineTvName;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_intro_tile)
    TextView tvIntroTile;
    @BindView(R.id.ll_recycler_bottom)
    LinearLayout layoutBottom;
    /**
     * Created in initData through initShareInfo, and read only by the right title button's click
     * handler.
     */
    StudyShareView shareDialog;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_rank_recycler);
    }

    /**
     * Returns false. This matches initData and Success, which both mark load-more as finished.
     */
    public boolean isPage() {
        return false;
    }

    /**
     * 初始化头部排名样式
     */
    protected void initRankHead(ArrayList<RankInfoBean> rankList) {
        // With fewer than three entries no header is built and the list is left untouched, so the
        // caller shows every entry as an ordinary row.
        if (rankList.size() < 3) {
            return;
        }
        // Header views are cleared before the new one is added, so a reload replaces the podium
        // instead of stacking a second one.
        builder.adapter.clearHeaderView();
        View view = LayoutInflater.from(this).inflate(R.layout.rank_top_view, null);
        LinearLayout linearTop = (LinearLayout) view.findViewById(R.id.ll_head_top);
        // The top block spans the screen width, and its height is that width times a fixed ratio,
        // truncated to an int.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearTop.getLayoutParams();
        lp.width = AppUtils.getScreenWidth();
        lp.height = (int) (lp.width * 0.51296294F);
        linearTop.setLayoutParams(lp);

        // Entries 0, 1 and 2 fill the first, second and third slots in that order, so the slots
        // follow the order the server returned.
        fillHeadItem(view, R.id.ll_head_one, R.id.iv_head_one, R.id.tv_name_one, R.id.tv_time_one, rankList.get(0));
        fillHeadItem(view, R.id.ll_head_two, R.id.iv_head_two, R.id.tv_name_two, R.id.tv_time_two, rankList.get(1));
        fillHeadItem(view, R.id.ll_head_third, R.id.iv_head_third, R.id.tv_name_third, R.id.tv_time_third, rankList.get(2));
        // Removing index 0 three times drops the three podium entries from the caller's own list.
        // Success relies on this so that onResponseSuccess sees only the rest; for example, 7
        // entries leave 4.
        rankList.remove(0);
        rankList.remove(0);
        rankList.remove(0);
        builder.adapter.addHeaderView(view);
    }

    /**
     * 填充具体值
     */
    private void fillHeadItem(View view, int llId, int headId, int nameId, int timeId, final RankInfoBean bean) {
        // Looks up the four views inside the inflated header by the ids passed in, so the same
        // routine fills any of the three slots.
        LinearLayout linear = (LinearLayout) view.findViewById(llId);
        CircleImageView head = (CircleImageView) view.findViewById(headId);
        TextView name = (TextView) view.findViewById(nameId);
        TextView time = (TextView) view.findViewById(timeId);
        name.setText(bean.nickname);
        time.setText(AppUtils.formatDuration(bean.duration_sum));
        HttpBetter.applyShowImage(this, bean.avatar_url + "", R.drawable.default_icon, head);
        // Tapping a slot opens that user's profile, passing user_id as a string extra named id.
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RankActivity.this, UserInfoActivity.class);
                intent.putExtra("id", bean.user_id + "");
                startActivity(intent);
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linear.getLayoutParams();
        // Each slot takes a third of the screen width, so the three sit side by side across it.
        layoutParams.width = AppUtils.getScreenWidth() / 3;
        linear.setLayoutParams(layoutParams);
    }

    /**
     * 加载自己的排名到界面上
     */
    private void bindMineRank(RankInfoBean bean) {
        // Made visible here, so the divider and bottom bar show only after a response has been
        // bound.
        ivLine.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.VISIBLE);
        // Ranks 1 to 10 show the rank number and align the intro to the left. Rank 0, negative
        // ranks and ranks above 10 hide the number, show the intro title and align the intro to
        // the right; for example, rank 11 takes the second branch.
        if (bean.rank > 0 && bean.rank <= 10) {
            tvRankNum.setVisibility(View.VISIBLE);
            tvIntroTile.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) tvIntro.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            tvRankNum.setVisibility(View.GONE);
            tvIntroTile.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) tvIntro.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        // The rank text is set in both branches, even when the number view is hidden.
        tvRankNum.setText(bean.rank + "");
        mineTvName.setData(bean.user_id, bean.nickname, bean.gender, bean.level, bean.medal_url);
        HttpBetter.applyShowImage(this, bean.avatar_url + "", R.drawable.default_icon, ivHead);
        tvIntro.setText(AppUtils.formatDurationIntro(bean.duration_sum));
    }

    @Override
    protected void initData() {
        setTitle("");
        refreshLayout.setLoadmoreFinished(true);
        // Both extras default to 0 when absent, so the share view is always built.
        initShareInfo(getIntent().getLongExtra("studyday", 0), getIntent().getLongExtra("studytime", 0));
        // The right title button opens the share dialog built just above.
        showHideRight(null, R.drawable.share, new ItemListener() {
            @Override
            public void onSelectItems(int select) {
                if (shareDialog != null)
                    shareDialog.openSharDialog();
            }
        });
    }

    /**
     * 初始化，连续天数，累计学习时长
     */
    public void initShareInfo(long continuedays, long shareInfo) {
        shareDialog = new StudyShareView(this, continuedays, shareInfo, 1);
    }

    @Override
    protected com.scwang.smartrefresh.RecyclerBuilder getRecyclerBuilder() {
        return new com.scwang.smartrefresh.RecyclerBuilder() {
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic
                // NetGsonBean<RankListBean> type at runtime, so Gson can parse the wrapped
                // response.
                return new TypeToken<NetGsonBean<RankListBean>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_get_user_rank;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_comment_icon;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new RankAdapter(RankActivity.this, 1, false);
            }

            @Override
            public HashMap<String, String> setMap() {
                // No request parameters are sent.
                return new HashMap<>();
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }
        }.builder();
    }

    @Override
    protected void Success(RankListBean response, int totalPage) {
        // The viewer's own rank is bound before the list is handled.
        bindMineRank(response.user_data);
        // Fewer than three entries go straight to the list with the empty-list message, and no
        // header is built.
        if (response.rank_list.size() < 3) {
            onResponseSuccess(response.rank_list, "还没有排行榜哦~");
        } else if (response.rank_list.size() == 3) {
            mEmptyView.setVisibility(View.GONE);
            initRankHead(response.rank_list);
        } else {
            // With more than three, initRankHead must run first because it strips the top three;
            // for example, 5 entries leave 2 for the rows.
            initRankHead(response.rank_list);
            onResponseSuccess(response.rank_list, "还没有排行榜哦~");
        }
        // Load-more is closed again after every response, since the ranking is a single page.
        refreshLayout.setLoadmoreFinished(true);
    }


}
