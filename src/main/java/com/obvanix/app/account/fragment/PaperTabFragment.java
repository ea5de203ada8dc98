/*
 * Hosts a tab strip and a ViewPager with one PaperListFragment per subject, plus a popup of
 * wrapped subject buttons for jumping to a page. The subject list comes from the arguments or from
 * updateView, and gets a leading aggregate entry marked isAll. The isSelect flags on the beans
 * mirror the current page: the page listener and the popup buttons both clear all flags and set
 * one. The last page is saved under a key built from type, subject_id and course_id by backPressed
 * and restored by initViewPage. initData touches bound views, so it runs from onActivityCreated
 * after onCreateView has bound them.
 */
package com.obvanix.app.account.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.question.bean.QueVipSubjectBean;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.jtab.indicator.JIndicator;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.view.HTabLayout;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.photoview.SubjectButton;
import com.obvanix.app.account.R;
import com.obvanix.app.account.widget.JTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaperTabFragment extends AppBaseFragment implements View.OnClickListener{

    @BindView(R.id.view_pop)
    View mViewPop;
    @BindView(R.id.tabLayout)
    HTabLayout mTabLayout;
    @BindView(R.id.vp_homepage_pager)
    ViewPager mViewPager;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.view_select)
    View mViewSelect;
    @BindView(R.id.vip_base_ll_meng)
    LinearLayout vipBaseLlMeng;

    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    private ArrayList<String> listItems = new ArrayList<String>();
    ArrayList<Fragment> listFragments;

    private boolean isVip;
    String subject_id;
    List<SubjectBean> subject_list;
    private String course_id;
    private int type;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isVip = getArguments().getBoolean("isVip");
            subject_id = getArguments().getString("subject_id");
            course_id = getArguments().getString("course_id");
            type = getArguments().getInt("type");
            // The unchecked cast trusts newInstance to have stored a List<SubjectBean>; the beans
            // are then mutated in place by the next two calls.
            subject_list = (List<SubjectBean>) getArguments().getSerializable("subject_list");
            addAllSubjectBean(subject_list);
            clearSelectState();
        }
    }

    /**
     * Every argument goes through the Bundle so the fragment can be recreated from its arguments;
     * subject_list must be Serializable or the cast throws ClassCastException.
     */
    public static PaperTabFragment newInstance(boolean isVip,String subject_id,String course_id,int type,List<SubjectBean> subject_list) {
        PaperTabFragment fragment = new PaperTabFragment();
        Bundle args = new Bundle();
        args.putBoolean("isVip", isVip);
        args.putString("subject_id", subject_id);
        args.putString("course_id", course_id);
        args.putInt("type", type);
        args.putSerializable("subject_list", (Serializable) subject_list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets every flag so the restored tab in initViewPage ends up as the only selected bean.
     */
    private void clearSelectState() {
        if (subject_list == null) return;
        for (SubjectBean item : subject_list) item.isSelect = false;
    }

    /**
     * Prepends the aggregate entry at most once: a null or empty list is left alone, and a list
     * whose first name already equals the label is treated as done. In VIP mode the entry's id is
     * empty, otherwise it reuses subject_id.
     */
    private void addAllSubjectBean(List<SubjectBean> subject_list) {
        if(subject_list==null || subject_list.size()==0)return;
        if(subject_list.get(0).name.equals("全部"))return;
        SubjectBean allBean = new SubjectBean(isVip ? "" : subject_id, "全部", false);
        allBean.isAll = true;
        subject_list.add(0,allBean);
    }

    /**
     * Swaps in a new subject list and course, then rebuilds pages and tabs; the views must already
     * be bound.
     */
    public void updateView(QueVipSubjectBean data){
        subject_list = data.subject_info;
        course_id = data.id;
        addAllSubjectBean(subject_list);
        clearSelectState();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_que_tab_view, container, false);
        unBind = ButterKnife.bind(this, rootView);
        // Stays hidden until initViewPage has attached the pager.
        mTabLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    private void showPopupWindow() {
        //设置contentView
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, true);

        LinearLayout llCourses = (LinearLayout) contentView.findViewById(R.id.ll_courses);
        initLLcourses(subject_list,llCourses, popupWindow);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vipBaseLlMeng.setVisibility(View.GONE);
            }
        });
        // Shows the dim overlay for as long as the popup is open; the dismiss listener hides it
        // again.
        vipBaseLlMeng.setVisibility(View.VISIBLE);
        // 设置好参数之后再show
        popupWindow.setTouchable(true);
        // A non-null background lets the focusable popup close on outside touches and the back
        // key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mViewPop);
    }

    /**
     * Lays buttons out in rows: textViewWidth is the width still free in the current row and
     * starts at 0, so the first button always opens a row. For example, with a 1080px screen and
     * buttons of 300, 400 and 500: 300 opens a row (780 left), 400 fits (380 left), and 500 does
     * not, so it opens a new row (580 left).
     */
    private void initLLcourses(List<SubjectBean> listCourses, LinearLayout llCourses, final PopupWindow popupWindow) {
        llCourses.removeAllViews();
        int screenWidth = BaseUtil.getScreenWidth(mActivity);
        int padding = BaseUtil.dip2px(16);
        int textViewWidth = 0;
        LinearLayout.LayoutParams llParams = null;
        LinearLayout ll = null;
        for (SubjectBean nameBean : listCourses) {
            SubjectButton tvCourse = new SubjectButton(getContext());
            tvCourse.setSelected(nameBean.isSelect);
            llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(32));
            llParams.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
            tvCourse.setLayoutParams(llParams);
            tvCourse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvCourse.setPadding(padding, 0, padding, 0);
            tvCourse.setBackgroundResource(R.drawable.selector_que_tab_btn);
            ColorStateList color = ContextCompat.getColorStateList(getContext(), R.color.select_que_tab_color);// 先声明res文件夹下的color文件夹下的color文件
            tvCourse.setTextColor(color);
            tvCourse.initView(nameBean.name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the tapped bean stays selected; the pager moves only while the popup is
                    // showing, to the bean's index, which is also its page index.
                    cleartBtns(listCourses);
                    nameBean.isSelect = true;
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        mViewPager.setCurrentItem(listCourses.indexOf(nameBean));
                        mTabLayout.setCurrentItem(listCourses.indexOf(nameBean));
                    }
                }
            });
            int btnWidth = tvCourse.initBtnWidth(padding);
            if (textViewWidth < btnWidth) {
                textViewWidth = screenWidth - btnWidth;
                ll = new LinearLayout(getContext());
                ll.addView(tvCourse);
                llCourses.addView(ll);
            } else {
                textViewWidth -= btnWidth;
                ll.addView(tvCourse);
            }
        }
    }

    private void cleartBtns(List<SubjectBean> listCourses) {
        for (SubjectBean item : listCourses) item.isSelect = false;
    }

    /**
     * Reached through the ButterKnife binding of iv_edit.
     */
    @Override
    @OnClick({R.id.iv_edit})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_edit) showPopupWindow();
    }


    /**
     * Builds a fresh fragment and title for each bean, in list order, so the page index equals the
     * bean index. A null or empty list leaves the pager, tabs and edit icon untouched.
     */
    private void initData() {
        if (subject_list != null && subject_list.size() > 0) {
            listItems.clear();
            listFragments = new ArrayList<>();
            for (SubjectBean bean : subject_list) {
                listItems.add(bean.name);
                PaperListFragment testPaperListFragment = PaperListFragment.newInstance(bean.isAll,isVip,course_id, type, bean.id);
                listFragments.add(testPaperListFragment);
            }
            initViewPage();
            mTabLayout.setMode(JTabLayout.MODE_SCROLLABLE);
            mIvEdit.setVisibility(View.VISIBLE);
            mViewSelect.setVisibility(View.VISIBLE);
            // 实例化指示器
            JIndicator indicator = new JIndicator();
            indicator.setColor(Color.parseColor("#2aa9ff"));
            indicator.setHeight(BaseUtil.dip2px(2));
            indicator.setWidth(BaseUtil.dip2px(25));
            mTabLayout.setIndicator(indicator);
        }
    }

    private void initViewPage() {
        HTabLayoutPagerAdapter adapter = new HTabLayoutPagerAdapter(getChildFragmentManager(), listFragments, true);
        adapter.setListItems(listItems);
        mViewPager.setAdapter(adapter);
        // Drops the listener from an earlier build, so repeated initData calls keep one listener
        // and not several.
        if (mPageChangeListener != null) mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                cleartBtns(subject_list);
                // Keeps the popup's selected button in step with swipes; it assumes subject_list
                // still matches the adapter's pages.
                subject_list.get(i).isSelect = true;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        //中间横向滚动tab
        mTabLayout.setVisibility(View.VISIBLE);
        mTabLayout.setupWithViewPager(mViewPager);
        //设置缓存个数
        mViewPager.setOffscreenPageLimit(subject_list.size());
        //设置选中状态
        int lastTabPosition = MySharedPreferences.getInstance().getInt("paperTab"+type+"_"+subject_id+"_"+course_id, 0);
        // A saved index that no longer fits is reset both in storage and locally; for example, a
        // saved 5 with 4 subjects becomes 0.
        if(lastTabPosition>=subject_list.size()){
            MySharedPreferences.getInstance().putInt("paperTab"+type+"_"+subject_id+"_"+course_id,0);
            lastTabPosition = 0;
        }
        subject_list.get(lastTabPosition).isSelect = true;
        mViewPager.setCurrentItem(lastTabPosition);
        mTabLayout.setCurrentItem(lastTabPosition);
    }

    /**
     * Must be called by the host before leaving, or the current page is not remembered.
     */
    public void backPressed() {
        MySharedPreferences.getInstance().putInt("paperTab"+type+"_"+subject_id+"_"+course_id,mViewPager.getCurrentItem());
    }
}
