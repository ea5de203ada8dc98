/*
 * Shows a course's review summary with up to two review lists, the current term and history, as
 * pages of a ViewPager. The data arrives as a serializable argument through newInstance, is read
 * in onCreate, and is applied only on first user visibility through initData and setData. setData
 * either shows an empty page or builds one CourseCommListFragment per side that has reviews. Each
 * page change redraws the score header from that side's data and points the hosting
 * CourseDetailsActivity's scroll layout at the visible list's RecyclerView.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.VipCommentInfo;
import com.obvanix.app.account.bean.VipDetailCommInfo;
import com.obvanix.app.account.dialog.ChainIntroduceDialog;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.RatingColorView;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;

import java.util.ArrayList;

/**
 * 课程详情评价
 */
public class CourseEvaluateFragment extends AppBaseFragment {

    @BindView(R.id.evaluate_selectItems)
    SelectItemsView mSelectItems;
    @BindView(R.id.evaluate_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.ll_comment_detail_head)
    LinearLayout llCommHead;
    @BindView(R.id.ll_cores)
    LinearLayout llCores;
    @BindView(R.id.qukuailian_iv_icon)
    ImageView qukuailianIvIcon;
    @BindView(R.id.evaluate_iv_jieshao)
    ImageView evaluateIvJieshao;
    @BindView(R.id.head_ratingbar)
    RatingColorView headRatingbar;
    @BindView(R.id.tv_all_score)
    TextView tvAllScore;
    @BindView(R.id.tv_score_title)
    TextView tvScoreName;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;


    private VipCommentInfo commentInfo;
    /**
     * The list for the current term and the list for history; each stays null when its side has no
     * reviews.
     */
    CourseCommListFragment commentFragment1, commentFragment2;
    /**
     * Last selected page position, which getCurrentList uses to pick the RecyclerView that
     * scrolls.
     */
    private int tabIndex;

    public static CourseEvaluateFragment newInstance(VipCommentInfo data) {
        CourseEvaluateFragment fragment = new CourseEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment_info", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the argument under the key newInstance stored it with; the cast assumes the stored
        // object is a VipCommentInfo.
        commentInfo = (VipCommentInfo) getArguments().getSerializable("comment_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_evaluate_fragment, container, false);
        inflate.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.content_bg));
        // Binding here fills the @BindView fields before any of them is used; unBind keeps the
        // handle that releases them.
        unBind = ButterKnife.bind(this, inflate);
        setMainView(inflate);
        setPaddingTop(BaseUtil.dip2px(130));
        return inflate;
    }

    private void isQuVisable(){
        // Only the exact value "1" shows both images. Otherwise the icon becomes INVISIBLE and
        // keeps its space, while the intro button becomes GONE.
        if (!TextUtils.isEmpty(BaseApplication.block_switch) &&  BaseApplication.block_switch.equals("1")){
            qukuailianIvIcon.setVisibility(View.VISIBLE);
            evaluateIvJieshao.setVisibility(View.VISIBLE);
        }else {
            qukuailianIvIcon.setVisibility(View.INVISIBLE);
            evaluateIvJieshao.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Data is applied once, on first visibility, not when the view is created.
        initData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    protected  void  initData() {
        setData(commentInfo);
    }


    /**
     * Both info.current and info.history must be non-null, since their counts are read directly.
     * Example: counts 0 and 5 set isCurrentNull, so only the history list is built and the tab row
     * stays hidden.
     */
    private void setData(VipCommentInfo info) {
        boolean isHistroyNull = false;
        boolean isCurrentNull = false;
        int currentCount = BaseUtil.strToInt(info.current.comment_count);
        int historyCount = BaseUtil.strToInt(info.history.comment_count);
        // With no reviews on either side, no tabs or lists are created.
        if (currentCount == 0 && historyCount == 0){
            mEmptyLoading.showEmptyPage("暂无评价记录",R.drawable.empty_user_icon);
            isNullView(true);
            return;
        }
        if (historyCount == 0){
            isHistroyNull = true;
        }
        if (currentCount == 0){
            isCurrentNull = true;
        }
        isQuVisable();
        showSelectItem(isHistroyNull,isCurrentNull);
        initViewPage(isHistroyNull,isCurrentNull);
        isNullView(false);
    }

    /**
     * The title reads 综合评分 when the tab row is hidden and otherwise follows the page position. A
     * blank avg_score counts as 0, and non-numeric text throws from parseDouble. A score of 10
     * prints as "10"; any other score prints with one decimal, e.g. 7 gives "7.0". Ends by
     * updating the scroll target.
     */
    private void initHeadView(VipDetailCommInfo info,int position) {
        llCommHead.setVisibility(View.VISIBLE);
        if (mSelectItems.getVisibility() == View.GONE){
            tvScoreName.setText("综合评分");
        }else {
            tvScoreName.setText(position == 0 ? "本期评分":"历史评分");
        }
        double score = 0;
        score = TextUtils.isEmpty(info.avg_score)? 0 : Double.parseDouble(info.avg_score);
        tvAllScore.setText(score == 10? "10":String.format("%.1f",score));
        headRatingbar.clearScoreViews();
        headRatingbar.setScore(score);
        getCurrentList();
    }

    public  void getCurrentList() {
        // Does nothing until the fragment is attached and at least one list exists.
        if (!isAdded() || (commentFragment1 == null && commentFragment2 == null)) return;
        if (getActivity() instanceof CourseDetailsActivity){
            CourseDetailsActivity activity = (CourseDetailsActivity) getActivity();
            RecyclerView recycler;
            // With only the history list, that list is the sole page whatever tabIndex holds.
            if (commentFragment1 == null){
                recycler =  commentFragment2.mRecycler;
            }else {
               recycler = (tabIndex == 0)? commentFragment1.mRecycler : commentFragment2.mRecycler;
            }
            activity.mLayout.setScrollableView(recycler);
        }
    }

    /**
     * Pages are added current first, then history, so position 0 holds history only when the
     * current side is empty.
     */
    private void initViewPage(Boolean isHistroyNull, boolean isCurrentNull) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (!isCurrentNull) {
            commentFragment1 = new CourseCommListFragment();
            fragments.add(commentFragment1);
        }
        if (!isHistroyNull) {
            commentFragment2 = new CourseCommListFragment();
            fragments.add(commentFragment2);
        }
        ObvaNixModel.setViewPagerAdapter(this,mViewPager,fragments,mSelectItems);
        // A list's hint view is requested only when it is the single page.
        if (commentFragment1 != null)commentFragment1.setCommentDetail(commentInfo.current,fragments.size() == 1);
        if (commentFragment2 != null)commentFragment2.setCommentDetail(commentInfo.history,fragments.size() == 1);
        // Keeps the tab row, tabIndex and the score header in step with the page the user moves
        // to.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectItems.changeSelected(position);
                tabIndex = position;
                if (position == 0){
                    initHeadView(commentInfo.current,position);
                }else {
                    initHeadView(commentInfo.history,position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The header for page 0 is drawn here directly: history when there is no current list,
        // otherwise current.
        if (isCurrentNull){
            initHeadView(commentInfo.history,0);
        }else {
            initHeadView(commentInfo.current,0);
        }
    }

    public void showSelectItem(Boolean isHistroyNull, boolean isCurrentNull) {
        // The tab row shows only when both sides have reviews, and then it carries two labels with
        // capped counts.
        mSelectItems.setVisibility(isHistroyNull || isCurrentNull ? View.GONE : View.VISIBLE);
        String currentStr = initCommNum(commentInfo.current.comment_count);
        String historyStr = initCommNum(commentInfo.history.comment_count);
        String[] strs;
        if (isHistroyNull || isCurrentNull){
            strs = new String[]{"本期评价（"+ currentStr +"）"};
            mSelectItems.setVisibility(View.GONE);
        }else {
            mSelectItems.setVisibility(View.VISIBLE);
            strs = new String[]{"本期评价（"+ currentStr +"）", "历史评价（"+ historyStr +"）"};
        }
        // Tapping a label moves the pager to the page at the same position.
        mSelectItems.setItems(strs, new ItemListener(){
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager, true);
    }

    /**
     * Caps the count shown in a label: "1000" or more becomes "999+", "25" stays "25" and empty
     * text gives "0". Text that is not an integer throws NumberFormatException.
     */
    private String initCommNum(String commentCount) {
        if (TextUtils.isEmpty(commentCount))return "0";
        return (Integer.parseInt(commentCount) >= 1000)? "999+":commentCount;
    }

    @OnClick(R.id.evaluate_iv_jieshao)
    public void onViewClicked() {
        // Only constructs the introduction dialog; the instance is not kept.
        new ChainIntroduceDialog(getActivity());
    }
}
