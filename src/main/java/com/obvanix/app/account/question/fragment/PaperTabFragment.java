/*
 * Hosts a tab bar and a ViewPager holding one PaperListFragment per subject, with a 全部 tab added
 * at the front. A popup grid of subject buttons lets the user jump to any tab. Subjects arrive
 * through the argument bundle or later through updateView. Both paths prepend 全部, clear the
 * selection flags and end in initData, which builds the pages. The isSelect flags on the shared
 * subject_list record the current subject; page changes and popup taps both reset them and mark
 * one. The current tab index is saved under a type, subject and course key by backPressed and
 * restored when the pager is built.
 */
package com.obvanix.app.account.question.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.jtab.indicator.JIndicator;
import com.obvanix.app.account.question.bean.QueVipSubjectBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.view.HTabLayout;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.photoview.SubjectButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaperTabFragment extends AppBaseFragment implements View.OnClickListener {

    @BindView(R.id.tablayout)
    HTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager  mViewPager;
    @BindView(R.id.iv_edit)
    ImageView     mIvEdit;
    @BindView(R.id.view_select)
    View     mViewSelect;
    @BindView(R.id.empty_loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.vip_base_ll_meng)
    LinearLayout vipBaseLlMeng;
    @BindView(R.id.view_pop)
    View mViewPop;
    private boolean isVip;
    private String  subject_id;
    private String  course_id;
    private int type;
    /**
     * Shared by the pager, the popup and the page listener; its order is the tab order, and its
     * entries are changed in place.
     */
    List<SubjectBean> subject_list;
    ArrayList<Fragment> listFragments;
    /**
     * Tab titles, kept in the same order as listFragments.
     */
    private ArrayList<String> listItems = new ArrayList<>();

    public PaperTabFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isVip = getArguments().getBoolean("isVip");
            subject_id = getArguments().getString("subject_id");
            course_id = getArguments().getString("course_id");
            type = getArguments().getInt("type");
            // Unchecked cast; the value must be the list stored by newInstance.
            subject_list =  (List<SubjectBean>) getArguments().getSerializable("subject_list");
            // Inserts into the list read from the arguments itself, so that list must support
            // adding at index 0.
            addAllSubjectBean(subject_list);
            clearSelectState();
        }
    }

    public static PaperTabFragment newInstance(boolean isVip, String subject_id,
                                               String course_id, int type, List<SubjectBean> data) {
        PaperTabFragment myFragment = new PaperTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVip", isVip);
        bundle.putString("subject_id", subject_id);
        bundle.putString("course_id",  course_id);
        bundle.putInt("type", type);
        // The caller's list must be Serializable, or this cast throws ClassCastException.
        bundle.putSerializable("subject_list", (Serializable) data);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    private void clearSelectState(){
        if(subject_list == null){
            return;
        }
        for(SubjectBean bean: subject_list){
            bean.isSelect = false;
        }
    }
    private void addAllSubjectBean(List<SubjectBean> data){
        // Skips null or empty lists and lists whose first name is already 全部, so repeated calls
        // add only one such entry.
        if(data == null || data.size() == 0 || data.get(0).name.equals("全部")) {
            return;
        }
        // In VIP mode the 全部 entry gets an empty id, otherwise this page's subject_id; its isAll
        // flag makes that tab refresh on update events.
        SubjectBean all = new SubjectBean(isVip?"":subject_id,"全部",false);
        all.isAll = true;
        data.add(0,all);
    }

    public void updateView(QueVipSubjectBean bean){
        subject_list = bean.subject_info;
        course_id = bean.id;
        addAllSubjectBean(subject_list);
        clearSelectState();
        // Rebuilds the pages immediately, so the views must already be bound.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_que_tab_view, container, false);
        unBind = ButterKnife.bind(this, view);
        // Stays hidden until initViewPage has pages to show.
        mTabLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist when initData uses them.
        initData();
    }

    private void showPopupWindow() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window, null);
        // The last argument makes the popup focusable, so it takes input while it is open.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout mLinearLayout = (LinearLayout) popupView.findViewById(R.id.ll_course);
        initLLcourses(subject_list,mLinearLayout, popupWindow);
        View close = popupView.findViewById(R.id.pop_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Touches that reach the popup's root without being consumed by a child dismiss it;
        // returning false lets the event continue.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        //弹窗关闭时隐藏遮罩
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vipBaseLlMeng.setVisibility(View.GONE);
            }
        });
        // Shows the dim overlay while the popup is open; the dismiss listener hides it again.
        vipBaseLlMeng.setVisibility(View.VISIBLE);
        popupWindow.setTouchable(true);
        // 设置一个透明的背景，不然无法实现点击弹窗外区域消失 
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mViewPop);
    }

    /**
     * Lays the buttons out in rows; each row is a horizontal LinearLayout, and lineW tracks the
     * width left in the current row.
     */
    private void initLLcourses(List<SubjectBean> listCourses, LinearLayout mLLcourse, final PopupWindow popupWindow) {
        mLLcourse.removeAllViews();

        int actualscreenWidth = BaseUtil.getScreenWidth();
        int edgeW = BaseUtil.dip2px(16);
        int screenW = actualscreenWidth;
        int lineW = 0;
        LinearLayout lineLayout = null;
        for (final SubjectBean nameBean : listCourses) {
            SubjectButton tvCourse = new SubjectButton(getContext());
            tvCourse.setSelected(nameBean.isSelect);
            LinearLayout.LayoutParams LinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(32));
            // Each button gets half of the 16dp edge as its margin on every side.
            LinearParams.setMargins(edgeW/2, edgeW/2, edgeW/2, edgeW/2);
            tvCourse.setLayoutParams(LinearParams);
            tvCourse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvCourse.setPadding(edgeW, 0, edgeW, 0);
            tvCourse.setBackgroundResource(R.drawable.selector_que_tab_btn);
            tvCourse.setTextColor(ContextCompat.getColorStateList(getContext(),R.color.select_que_tab_color));
            tvCourse.initView(nameBean.name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every flag before marking the tapped subject, so exactly one is
                    // selected.
                    cleartBtns(listCourses);
                    nameBean.isSelect = true;
                    // The pager and tab bar only move if the popup is still showing; the tab index
                    // is the subject's position in the list.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        mViewPager.setCurrentItem(listCourses.indexOf(nameBean));
                        mTabLayout.setCurrentItem(listCourses.indexOf(nameBean));
                    }
                }
            });

            // 当前行剩余宽度不足时换行
            int actualWidth = tvCourse.initBtnWidth(edgeW);
            // With a screen 1080 wide and buttons 400 wide, the first opens a row (680 left), the
            // second fits (280 left), and the third opens a new row (680 left).
            if (lineW < actualWidth) {
                // A new row's remaining width is the full screen width minus the button that
                // opened it.
                screenW = actualscreenWidth - actualWidth ;
                lineW = screenW;
                lineLayout = new LinearLayout(getContext());
                lineLayout.addView(tvCourse);
                mLLcourse.addView(lineLayout);
            } else {
                lineW -= actualWidth;
                lineLayout.addView(tvCourse);
            }
        }
    }

    private void cleartBtns(List<SubjectBean> listCourses){
        for (SubjectBean subject:listCourses) {
            subject.isSelect = false;
        }
    }

    @OnClick({R.id.iv_edit})
    public void onClick(View view) {
        int i = view.getId();
        // Only iv_edit is routed to this handler.
        if (i == R.id.iv_edit) {
            showPopupWindow();
        }
    }

    private void initData() {
        // With no subjects nothing is built and the tab bar stays hidden.
        if(subject_list == null || subject_list.size() <= 0){
            return;
        }
        listItems.clear();
        // New fragments are made on every call, so updateView replaces every page.
        listFragments = new ArrayList<Fragment>();
        for (SubjectBean subject : subject_list) {
            listItems.add(subject.name);
            // Each page gets its subject's id and isAll flag, plus this fragment's VIP flag,
            // course and type.
            PaperListFragment fragment = PaperListFragment.newInstance(subject.isAll, isVip, course_id, type,subject.id);
            listFragments.add(fragment);
        }
        initViewPage();
        mTabLayout.setMode(0);
        mIvEdit.setVisibility(View.VISIBLE);
        mViewSelect.setVisibility(View.VISIBLE);
        JIndicator mIndicator = new JIndicator();
        mIndicator.setColor(Color.parseColor("#2aa9ff"));
        mIndicator.setHeight(BaseUtil.dip2px(2));
        mIndicator.setWidth(BaseUtil.dip2px(25));
        mTabLayout.setIndicator(mIndicator);
    }

    private void initViewPage() {
        HTabLayoutPagerAdapter adapterTab = new HTabLayoutPagerAdapter(getChildFragmentManager(), listFragments, true);
        adapterTab.setListItems(listItems);
        mViewPager.setAdapter(adapterTab);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Copies a swipe into the flags so the popup highlights the current page.
                cleartBtns(subject_list);
                subject_list.get(position).isSelect = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setVisibility(View.VISIBLE);
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps every page alive, so switching tabs does not re-create them.
        mViewPager.setOffscreenPageLimit(subject_list.size());
        // The saved index is keyed by type, subject_id and course_id; type 1, subject 5 and course
        // 9 give paperTab1_5_9, and a missing key yields 0.
        int mCura = MySharedPreferences.getInstance().getInt("paperTab"+type + "_" + subject_id + "_" + course_id,0);
        // A stored index can outlast a shorter subject list, so an out-of-range value is reset to
        // the first tab and saved back.
        if (mCura >= subject_list.size()) {
            MySharedPreferences.getInstance().putInt("paperTab" +type + "_" + subject_id + "_" + course_id, 0);
            mCura = 0;
        }
        subject_list.get(mCura).isSelect = true;
        mViewPager.setCurrentItem(mCura);
    }



    public void backPressed(){
        // Saves the current page under the same key initViewPage reads; it needs mViewPager to
        // still be bound.
        MySharedPreferences.getInstance().putInt("paperTab" +type + "_" + subject_id + "_" + course_id,mViewPager.getCurrentItem());
    }
}
