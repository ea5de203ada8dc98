/*
 * Shows the review list for one course and, above it, a header of filter buttons: one per
 * sub-course plus an "all" button, each reloading the list for its id. setCommentDetail stores the
 * data and the course's own id. It builds the header at once when the fragment is already added;
 * otherwise onActivityCreated builds it later. Pressing a button clears every selection through
 * cleartBtns, marks the pressed entry, swaps currentId and calls loading, which resets to page 0
 * and requests the list with currentId sent as course_id. Replies come back through Success and
 * onResponseSuccess, which replace or extend listLiveInfo.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.CommentTeaAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.CommentTeaItemBean;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.VipCommChildInfo;
import com.obvanix.app.account.bean.VipDetailCommInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.photoview.SubjectButton;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程详情评价列表
 */
public class CourseCommListFragment extends BaseRecyclerFragment<GsonObject<CommentTeaItemBean>> {

    /**
     * Set only through setCommentDetail; while it is null, loading returns at once and
     * onActivityCreated adds no header.
     */
    VipDetailCommInfo commInfo;
    /**
     * Sent as course_id; it starts as the course's own id and becomes the id of whichever header
     * button was pressed last.
     */
    private String currentId;
    /**
     * Filled in the same order as the header's course list, so cleartBtns can reach each entry's
     * button by the entry's index.
     */
    private List<SubjectButton> subButtons;
    private boolean isShowHintView;
    /**
     * Whether the third and later rows are expanded; only the more arrow flips it.
     */
    private boolean isMoreOpen;
    /**
     * Header rows in creation order; the ones at index 2 and later are what the more arrow hides
     * and shows.
     */
    private List<LinearLayout> subLayouts;

    /**
     * info must not be null, because course_id is read from it at once. When the fragment is not
     * yet added, only the fields are stored, and the header is built later.
     */
    public void setCommentDetail(VipDetailCommInfo info,boolean isShowHint){
        commInfo = info;
        currentId = info.course_id;
        isShowHintView = isShowHint;
        if (isAdded()){
            initListHead(builder.adapter);
            loading();
        }
    }

    @Override
    public void loading() {
        if (commInfo == null)return;
        currentPage = 0;
        // A zero comment_count shows the empty page and sends no request at all.
        if ( BaseUtil.strToInt(commInfo.comment_count) == 0){
            mEmptyView.showEmptyPage("暂无评价记录",R.drawable.empty_user_icon);
            return;
        }
        // The full-screen loading state appears only when nothing is listed yet, so switching
        // filters over an existing list keeps that list in view until the reply.
        if (listLiveInfo == null || listLiveInfo.size() ==0 ){
            mEmptyView.showLoading("正在获取数据");
        }
        getList(currentPage);
    }

    @Override
    protected void initData() {
        mRecycler.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.content_bg));
        setMainView(mainView);
        setPaddingTop(BaseUtil.dip2px(130));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // BaseRecyclerFragment calls initData before it creates builder, so the header for data
        // given before attach is added here, once builder.adapter exists.
        super.onActivityCreated(savedInstanceState);
        if (commInfo != null) {
            initListHead(builder.adapter);
        }
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public RecyclerAdapter setAdapter() {
                adapter = new CommentTeaAdapter(getActivity());
                return adapter;
            }

            @Override
            public int setUrl() {
                return R.string.url_get_vip_comment_list;
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<CommentTeaItemBean>>>() {}.getType();
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(0.5f);
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_comment_icon;
            }

            @Override
            public HashMap<String, String> setMap() {
                // Without an id, null is returned instead of a parameter map.
                if (TextUtils.isEmpty(currentId)) return null;
                HashMap<String, String> map = new HashMap<>();
                map.put("course_id", currentId);
                return map;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }
        }.builder();
    }

    /**
     * Inserts an extra "全部评价" entry at index 0 of commInfo.sub_course_list. It carries the parent
     * course id and starts selected, so it comes first both in the header and in subButtons. When
     * there are no sub-courses the method returns without adding a header.
     */
    private void initListHead(RecyclerAdapter adapter) {
        List<VipCommChildInfo> listCourses = commInfo.sub_course_list;
        if (listCourses == null || listCourses.size() == 0 ) return;
        subLayouts = new ArrayList<>();
        subButtons = new ArrayList<>();
        VipCommChildInfo info = new VipCommChildInfo();
        info.id = commInfo.course_id;
        info.short_title = "全部评价";
        info.isSelect = true;
        listCourses.add(0,info);
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.comment_sub_head_view, null);
        LinearLayout llcoures = (LinearLayout) headView.findViewById(R.id.ll_coures);
        initLLcourses(listCourses,llcoures);
        View hintTopView = headView.findViewById(R.id.sub_header_view_hint_top_view);
        View hintBottomView = headView.findViewById(R.id.sub_header_view_hint_bottom_view);
        // The top hint follows isShowHintView alone. The bottom hint also needs fewer than three
        // rows, which is exactly when the more arrow is hidden.
        if (isShowHintView){
            hintTopView.setVisibility(View.VISIBLE);
        }else {
            hintTopView.setVisibility(View.GONE);
        }
        final ImageView ivMore = (ImageView) headView.findViewById(R.id.iv_course_more);
        ivMore.setVisibility(subLayouts.size() >2 ? View.VISIBLE : View.GONE);
        if (isShowHintView && subLayouts.size() <3 ){
            hintBottomView.setVisibility(View.VISIBLE);
        }else {
            hintBottomView.setVisibility(View.GONE);
        }
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state; rows 0 and 1 are never touched, so they stay visible
                // either way.
                isMoreOpen = !isMoreOpen;
                ivMore.setImageResource(isMoreOpen? R.drawable.course_up_icon:R.drawable.course_down_icon);
                for (LinearLayout layout : subLayouts){
                    int index = subLayouts.indexOf(layout);
                    if ( index>= 2){
                        layout.setVisibility(isMoreOpen? View.VISIBLE:View.GONE);
                    }
                }
            }
        });
        adapter.addHeaderView(headView);
    }

    /**
     * Lays buttons into rows that wrap at screen width, tracking the space left in the current
     * row. Example with a 1080 px screen and button widths 300, 400, 500: remainWidth 0 < 300
     * opens row 1 with 780 left; 400 fits, leaving 380; 500 does not fit, so row 2 opens with 580
     * left.
     */
    private void initLLcourses(final List<VipCommChildInfo> listCourses, LinearLayout contanerLL) {
        contanerLL.removeAllViews();
        int width = BaseUtil.getScreenWidth(mActivity);
        int padding = BaseUtil.dip2px(16);
        LinearLayout ll = null;
        int remainWidth = 0;

        for (final VipCommChildInfo child : listCourses){
            SubjectButton button = new SubjectButton(getContext());
            button.setSelected(child.isSelect);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(25));
            lp.setMargins(padding/2,padding/2,padding/2,padding/2);
            button.setLayoutParams(lp);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            button.setPadding(padding,0,padding,0);
            button.setBackgroundResource(R.drawable.selector_comment_sub_btn);
            button.setTextColor(ContextCompat.getColorStateList(getContext(),R.color.select_comm_tab_color));
            // Keeps entries and buttons in step: clear them all, select this entry and its button,
            // then reload with the entry's id.
            button.initView(child.short_title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cleartBtns(listCourses);
                    child.isSelect = true;
                    button.setSelected(child.isSelect);
                    currentId = child.id;
                    loading();
                }
            });
            subButtons.add(button);
            int btnWidth = button.initBtnWidth(padding);
            // Start a new row when the button no longer fits; rows after the second start hidden
            if ((remainWidth) < btnWidth){
                remainWidth = width - btnWidth;
                ll = new LinearLayout(getContext());
                ll.addView(button);
                contanerLL.addView(ll);
                subLayouts.add(ll);
                if (subLayouts.size() > 2){
                    ll.setVisibility(View.GONE);
                }
            }else {
                remainWidth = remainWidth - btnWidth;
                ll.addView(button);
            }
        }
    }

    private void cleartBtns(List<VipCommChildInfo> listCourses) {
        for (VipCommChildInfo info : listCourses){
            // An entry's position equals that of its button in subButtons, since both lists were
            // filled in the same order.
            int index = listCourses.indexOf(info);
            info.isSelect = false;
            subButtons.get(index).setSelected(info.isSelect);
        }
    }

    @Override
    protected void Success(GsonObject<CommentTeaItemBean> gsonObjectObjectNetGsonBean, int loadSize) {
        // Passes the reply on together with the text shown when there are no reviews.
        onResponseSuccess(gsonObjectObjectNetGsonBean,"暂无评价记录");
    }

    @Override
    public void onResponseSuccess(List cs, String obj, String additional, LoadingEmptyView.CornerBtnClick cornerBtnClick) {
        // Page 0 starts a new list, so a filter change replaces the shown reviews instead of
        // appending to them.
        if (currentPage == 0) {
            listLiveInfo = new ArrayList<>();
        }
        listLiveInfo.addAll(cs);
        builder.adapter.notifyDataSetChanged(listLiveInfo);
        // A page shorter than 20 entries counts as the last one: 13 items end load-more, while
        // exactly 20 leave it open for another page.
        if (cs.size() < 20) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.setLoadmoreFinished(false);
        }
        text = obj;
        // The loading/empty overlay is hidden after every reply, including an empty one.
        mEmptyView.setVisibility(View.GONE);
    }
}
