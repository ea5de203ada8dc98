/*
 * Builds the shared screen for a course's list fragments: a sliding panel whose list shows items
 * from a subclass's adapter, with optional header rows for exam reminders and class-type choice.
 * onCreateView binds views and sets up the panel and scroll behaviour. onActivityCreated then runs
 * initData, which builds the adapter, headers and list, and finally calls the subclass's
 * initLoading. getList cancels any pending request and asks getCall for a new one, and the
 * onResponse callbacks refill listLiveInfo or show empty and error pages. Panel slides and the
 * exam button post isShowViewBean events on EventBus, and a chosen class type is passed to the
 * concrete subclass through setClassTypeID.
 */
package com.obvanix.app.account.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.exam.AddExamScheduleActivity;
import com.obvanix.app.account.activity.exam.ExamScheduleActivity;
import com.obvanix.app.account.activity.search.VipSearchActivity;
import com.obvanix.app.account.activity.vip.AnnounceListActivity;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.ClassInfoAdapter;
import com.obvanix.app.account.bean.ClassInfoBean;
import com.obvanix.app.account.bean.GetReminder;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipExaChoiceBean;
import com.obvanix.app.account.bean.isShowViewBean;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.fragment.VipChapterFragment;
import com.obvanix.app.account.fragment.VipLiveFragment;
import com.obvanix.app.account.fragment.VipRetryFragment;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.module.meiti.listen.MeitiListenFragment;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.DrawableCenterTextView;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.TextSwitcherView;
import com.obvanix.app.account.view.VipCircleProgressBar;
import com.obvanix.app.account.view.WxAddView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * Subclasses supply the adapter, divider height, extra headers and footers, loading setup and
 * request Call; overriding isOpenTop to return false stops every isShowViewBean post made here.
 */
public abstract class MyVipBaseFragment extends AppBaseFragment {

    /**
     * Shown inside mLinearBottom while a newly picked class type loads, whereas mEmptyLoading
     * covers the list with empty or network-error pages.
     */
    @BindView(R.id.list_loading)
    protected LoadingEmptyView mEmptyListLoading;

    @BindView(R.id.loading)
    protected LoadingEmptyView mEmptyLoading;

    @BindView(R.id.sliding_layout)
    protected SlidingUpPanelLayout mLayout;

    @BindView(R.id.my_vip_tv_teacher)
    protected TextView mTvTeacher;

    @BindView(R.id.my_vip_tv_examine)
    protected TextView mTvExam;

    @BindView(R.id.tv_ann_noti_icon)
    protected ImageView mTvAnnIcon;

    @BindView(R.id.rl_ann_bnt)
    protected RelativeLayout mRlAnn;

    @BindView(R.id.ll_progress_bg)
    protected LinearLayout mLlProgressBg;

    @BindView(R.id.rl_tool_ll)
    protected LinearLayout rlToolLl;

    @BindView(R.id.fu_mine_tv_center)
    protected TextView mTvCenterPercent;// 圆形中分比例

    @BindView(R.id.fu_mine_tv_center_title)
    protected TextView mTvCenterTitle;

    @BindView(R.id.vip_detail_go_last_study)
    protected TextView mToLasStudyt;

    @BindView(R.id.tv_search)
    protected DrawableCenterTextView tvSearch;

    /**
     * Made visible when a class type is picked in the dialog, and hidden again by every success,
     * error or fail callback.
     */
    @BindView(R.id.ll_list_empty_view)
    LinearLayout mLinearBottom;

    /**
     * Back-to-top button; inintListScroll toggles it from scroll direction, and a tap jumps to the
     * first row and collapses the panel.
     */
    @BindView(R.id.tv_scroll_top)
    TextView mTvScrollUp;

    @BindView(R.id.ll_content)
    protected LinearLayout mLinearContent;

    @BindView(R.id.fu_vip_recyclerview)
    protected ListView mRecycler;

    @BindView(R.id.fu_mine_refresh_layout)
    protected BetterRefreshLayout refreshLayout;

    /**
     * Raw list of whatever items the subclass's request returns. When sClassType is 1 or 2, the
     * search click casts every element to CourseByClassType.
     */
    protected ArrayList listLiveInfo;

    protected BetterAdapter adapter;

    protected View headView, headView2;

    protected TextView tvYixueTitle, tvXueshiTitle;

    protected VipCircleProgressBar circleProgressBar;

    protected ClassInfoAdapter mClassTypeAdapter;

    protected ImageView switcherArrow;

    protected TextSwitcherView switcherView;

    protected RelativeLayout progresslayout;

    /**
     * Replaced by reference in initClassInfoList, and its items' bSelect flags are rewritten in
     * place there.
     */
    protected List<ClassInfoBean> classInfoBeans = new ArrayList<>();

    protected List<MeitiListenFragment.CourseByClassType> mTypesList = new ArrayList<>();

    protected List<MeitiListenFragment.CourseByClassType> mTypesFlashbackList = new ArrayList<>();

    /**
     * Recreated on every showClassListDialog call and kept in a field so the item click can
     * dismiss it.
     */
    DialogUp classSelectDialog;

    /**
     * Null when no stored preference matched a bean; the header then shows the all-types label.
     */
    protected ClassInfoBean currentClassInfo;

    /**
     * When false, initFrontStudy is skipped, so mClassTypeName and mClassTypeAdapter stay null
     * while initClassInfoList and initCurClassInfo dereference them.
     */
    protected boolean isAddHeaderTwo = true;

    /**
     * When true, the panel slide listener lets pull-to-refresh take touches only while the panel
     * is fully collapsed.
     */
    protected boolean isHaveSearch = false;

    protected boolean isSequence = false;

    protected WxAddView wxAddView;

    protected TextView mClassTypeName;

    protected Space mClassTypeSpace;

    protected LinearLayout mClassTypeSequenceLayout;

    protected ImageView mClassTypeSequenceIcon;

    protected TextView mClassTypeSequenceTxt;

    private String examText;

    public TeacherInfoBean teacherInfoBean;

    /**
     * Chooses how the search click flattens listLiveInfo: 1 gathers each group's LivingTypeList, 2
     * gathers each ChapterTypeList, and any other value passes the list unchanged.
     */
    protected int sClassType = 0;

    public String lastTime, classId, coursename, courseId, subjectId;

    /**
     * Set in onAttach and cleared in onDetach; initWxInfo casts it to MeitiIndexActivity, so the
     * host must be that activity when a teacher with an account number is present.
     */
    public Activity mActivity;

    private boolean isAddWx;

    /**
     * Decides whether a tap on the reminder header opens the schedule list (non-empty) or the
     * add-schedule screen (null or empty).
     */
    private List<GetReminder> myReminderList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_flexible_list, container, false);
        // Binding must come first because every init call below reads bound fields.
        ButterKnife.bind(this, rootView);
        // Looks up progresslayout, which initHeight measures two calls later.
        initListTopView(rootView);
        // teacherInfoBean must be assigned before the view is created; when it is null the teacher
        // button gets no listener.
        initWxInfo(teacherInfoBean);
        initExamine();
        initSearchView();
        initHeight();
        // The scroll listener calls adapter.setScrolling, and adapter is only assigned later in
        // initData, before any scroll can happen.
        inintListScroll();
        return rootView;
    }

    /**
     * Shows the back-to-top button only while the user scrolls toward the start and the first
     * visible row is past index 2; scrolling toward the end hides it.
     */
    public void inintListScroll() {
        mTvScrollUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecycler.setSelection(0);
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        mRecycler.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Lets the adapter know when a touch scroll or fling is in progress; any other
                // state clears the flag.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    adapter.setScrolling(true);
                } else {
                    adapter.setScrolling(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty list reports zero items and is skipped, so the tracking state is left
                // untouched.
                if (totalItemCount != 0) {
                    if (isSameRow(firstVisibleItem)) {
                        int newScrollY = getTopItemScrollY();
                        // Within the same top row, the child's top grows more negative as the list
                        // moves toward the end. Example: last -10, new -40, slop 8 gives a delta
                        // of 30, and last > new, so the button hides.
                        boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > ViewConfiguration
                                .get(getActivity()).getScaledTouchSlop();
                        if (isSignificantDelta) {
                            if (mLastScrollY > newScrollY) {
                                mTvScrollUp.setVisibility(View.GONE);
                            } else {
                                mTvScrollUp.setVisibility(firstVisibleItem > 2 ? View.VISIBLE : View.GONE);
                            }
                        }
                        // The baseline resets on every callback, so only a jump larger than the
                        // touch slop between two callbacks changes visibility.
                        mLastScrollY = newScrollY;
                    } else {
                        // When the top row changes, indices decide direction. Example: previous 3,
                        // now 5 hides the button; previous 5, now 4 shows it because 4 > 2.
                        if (firstVisibleItem > mPreviousFirstVisibleItem) {
                            mTvScrollUp.setVisibility(View.GONE);
                        } else {
                            mTvScrollUp.setVisibility(firstVisibleItem > 2 ? View.VISIBLE : View.GONE);
                        }
                        // Starts a new offset baseline for the new top row so the next same-row
                        // comparison is measured from it.
                        mLastScrollY = getTopItemScrollY();
                        mPreviousFirstVisibleItem = firstVisibleItem;
                    }
                }
            }
        });
    }

    /**
     * Scroll-tracking state for inintListScroll; both start at 0, which matches a list resting at
     * its first row.
     */
    private int mLastScrollY, mPreviousFirstVisibleItem;

    /**
     * Returns the first visible child's top in pixels, which is zero or negative, or 0 when the
     * list is unbound or has no children.
     */
    private int getTopItemScrollY() {
        if (mRecycler == null || mRecycler.getChildAt(0) == null) {
            return 0;
        }
        View topChild = mRecycler.getChildAt(0);
        return topChild.getTop();
    }

    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }


    public void initSearchView() {
        // Turns off pull-to-refresh touches and load-more. Because isHaveSearch is false, the
        // slide listener will not turn touches back on unless a subclass sets the flag afterwards.
        isHaveSearch = false;
        refreshLayout.setIsTouch(false);
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * Extras are read when the user taps, so the course, subject and class fields hold their
     * values at that moment, not at registration.
     */
    public void initTvSearch(String hint, final int searchType) {
        tvSearch.setText(hint);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(getContext(), VipSearchActivity.class);
                searchIntent.putExtra("last_time", lastTime);
                searchIntent.putExtra("search_type", searchType);
                searchIntent.putExtra("course_id", courseId);
                searchIntent.putExtra("subject_id", subjectId);
                searchIntent.putExtra("class_id", classId);
                searchIntent.putExtra("coursename", coursename);
                switch (sClassType){
                    default:
                        // The same object as listLiveInfo is handed over, so a later
                        // onResponseSuccess, which clears and refills that list, changes what the
                        // search screen sees.
                        BaseApplication.vipSearchNeedObject = listLiveInfo;
                        break;
                    case 1:
                        // Concatenates every group's LivingTypeList; for example, groups holding 3
                        // and 2 items give a list of 5.
                        ArrayList list1 =new ArrayList<>();
                        for (Object obj : listLiveInfo) {
                            list1.addAll(((MeitiListenFragment.CourseByClassType)obj).LivingTypeList);
                        }
                        BaseApplication.vipSearchNeedObject = list1;
                        break;
                    case 2:
                        ArrayList list2 =new ArrayList<>();
                        for (Object obj : listLiveInfo) {
                            list2.addAll(((MeitiListenFragment.CourseByClassType)obj).ChapterTypeList);
                        }
                        BaseApplication.vipSearchNeedObject = list2;
                        break;
                }
                // Uses mActivity, so this only works while the fragment is attached.
                mActivity.startActivity(searchIntent);
            }
        });
    }

    /**
     * Called once from initData; its result is set on the list in initListView and receives every
     * notifyDataSetChanged.
     */
    protected abstract BetterAdapter getAdapter();

    protected abstract int getDividerHeight();

    /**
     * Runs after the built-in headers are added and before initListView sets the adapter.
     */
    protected abstract void initHeaderFooter();

    @Override
    public void onFirstUserVisible() {
        initCurrentView();
    }

    @Override
    public void onUserVisible() {
        initCurrentView();
    }

    private void initCurrentView() {
        if (classInfoBeans != null && classInfoBeans.size() != 0) {
            return;
        }
    }

    protected void initListHead() {
        // Builds the reminder header. The switcher starts with a single label until
        // requestReminder replaces its lines.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_kq_head, null);
        switcherView = (TextSwitcherView) headView.findViewById(R.id.tsv_kq_notice);
        switcherArrow = (ImageView) headView.findViewById(R.id.iv_ling1);
        ArrayList<String> list = new ArrayList<>();
        list.add("考试提醒");
        switcherView.getResource(list);
        switcherView.setPadding(0, BaseUtil.dip2px(10), BaseUtil.dip2px(10), BaseUtil.dip2px(10));
        switcherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switcher and arrow use the same rule: saved reminders open the schedule list,
                // otherwise the add screen.
                if (myReminderList != null && myReminderList.size() != 0) {
                    jumpToShowScheduleActivity();
                } else {
                    jumpToAddScheduleActivity();
                }
            }
        });
        switcherArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myReminderList != null && myReminderList.size() != 0) {
                    jumpToShowScheduleActivity();
                } else {
                    jumpToAddScheduleActivity();
                }
            }
        });
        // Added before initFrontStudy's header, so the reminder row sits above the class-type row;
        // both go in before setAdapter.
        mRecycler.addHeaderView(headView);
    }

    private void jumpToShowScheduleActivity() {
        // Logs an analytics event named for the subclass kind, then opens the screen; other
        // subclasses log nothing.
        if (this instanceof VipChapterFragment) {
            UmengStatistic.onEventMap("vipclass_video_checkschedule");
        } else if (this instanceof VipLiveFragment) {
            UmengStatistic.onEventMap("vipclass_live_checkschedule");
        } else if (this instanceof VipRetryFragment) {
            UmengStatistic.onEventMap("vipclass_livevideo_checkschedule");
        }
        startActivity(new Intent(getActivity(), ExamScheduleActivity.class));
    }

    private void jumpToAddScheduleActivity() {
        if (this instanceof VipChapterFragment) {
            UmengStatistic.onEventMap("vipclass_video_createschedule");
        } else if (this instanceof VipLiveFragment) {
            UmengStatistic.onEventMap("vipclass_live_createschedule");
        } else if (this instanceof VipRetryFragment) {
            UmengStatistic.onEventMap("vipclass_livevideo_createschedule");
        }
        startActivity(new Intent(getActivity(), AddExamScheduleActivity.class));
    }


    protected String framtText(String text1, String text2, String text3) {
        // Plain Java concatenation, so a null argument appears as the text "null".
        return text1 + text2 + text3;
    }


    public void initWxInfo(final TeacherInfoBean teacherInfoBean) {
        // Returns early when there is no teacher or the account number is empty, leaving the
        // teacher button with its layout visibility and no click listener.
        if (teacherInfoBean == null || TextUtils.isEmpty(teacherInfoBean.wechat_no)) {
            return;
        }
        wxAddView = new WxAddView(getActivity(), true);
        wxAddView.initWxCard(teacherInfoBean);

        // When the host activity reports isExamine, the teacher button is hidden, although its
        // click listener is still set.
        if (((MeitiIndexActivity) mActivity).isExamine()) {
            mTvTeacher.setVisibility(View.GONE);
        } else {
            mTvTeacher.setVisibility(View.VISIBLE);
        }
        mTvTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWxDialog(teacherInfoBean);
            }
        });
    }

    /**
     * 设置班型list
     * /Fragment中ListHeader
     *
     * @param infoBeans
     */
    public void initClassInfoList(List<ClassInfoBean> infoBeans) {
        // Clears the previous choice so a selection from an earlier list cannot survive a reload.
        currentClassInfo = null;
        this.classInfoBeans = infoBeans;
        if (infoBeans != null && infoBeans.size() > 0) {
            mClassTypeName.setVisibility(View.VISIBLE);
            mClassTypeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClassListDialog();
                }
            });
            // Reads the saved class type from preferences under courseId plus a suffix for the
            // subclass kind, with "-99" as the absent marker. Example: a VipLiveFragment with
            // courseId "12" reads key "12Living"; a stored "5" selects the bean whose id is "5".
            String typeId = "-1";
            if (this instanceof VipChapterFragment) {
                if (!MySharedPreferences.getInstance().getString(courseId + "Chapter", "-99").equals("-99")) {
                    typeId = MySharedPreferences.getInstance().getString(courseId + "Chapter", "-99");
                }
            } else if (this instanceof VipLiveFragment) {
                if (!MySharedPreferences.getInstance().getString(courseId + "Living", "-99").equals("-99")) {
                    typeId = MySharedPreferences.getInstance().getString(courseId + "Living", "-99");
                }
            } else if (this instanceof VipRetryFragment) {
                if (!MySharedPreferences.getInstance().getString(courseId + "ReBack", "-99").equals("-99")) {
                    typeId = MySharedPreferences.getInstance().getString(courseId + "ReBack", "-99");
                }
            }

            // Every bean's bSelect is rewritten. If several beans share the stored id, all are
            // marked and currentClassInfo ends on the last one.
            for (int i = 0; i < infoBeans.size(); i++) {
                if (!TextUtils.isEmpty(infoBeans.get(i).id) && !TextUtils.isEmpty(typeId) && typeId.equals(infoBeans.get(i).id)) {
                    currentClassInfo = infoBeans.get(i);
                    // Writes through classInfoBeans, which after the assignment above is the same
                    // list as infoBeans.
                    classInfoBeans.get(i).bSelect = true;
                } else {
                    classInfoBeans.get(i).bSelect = false;
                }
            }
            mClassTypeAdapter.notifyDataSetChanged(infoBeans);
            if (currentClassInfo != null) {
                mClassTypeName.setText(currentClassInfo.name);
            } else {
                mClassTypeName.setText("全部班型");
            }
        } else {
            // A null or empty list hides the selector entirely.
            mClassTypeName.setVisibility(View.GONE);
        }
    }

    public void initExamText(VipExaChoiceBean reminderBeen) {
        // No exam date shows the set-date prompt; otherwise only the last two characters of the
        // year are kept, followed by the month as given.
        if (reminderBeen.exam_date == null) {
            mTvExam.setText("设置考期");
        } else {
            String year = reminderBeen.exam_date.year;
            String month = reminderBeen.exam_date.month;
            mTvExam.setText("考期：" + year.substring(year.length() - 2) + "年" + month + "月");
        }
    }

    public void initExamine() {
        // Acts only when hosted by MeitiIndexActivity; any other host leaves mTvExam at its layout
        // visibility.
        if (getContext() instanceof MeitiIndexActivity) {
            if (((MeitiIndexActivity) mActivity).isExamine()) {
                mTvExam.setVisibility(View.VISIBLE);
                mTvExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOpenTop()) {
                            // Asks the host, through EventBus, to show its top view; isOpenTop can
                            // suppress this.
                            EventBus.getDefault().post(new isShowViewBean(true));
                        }
                    }
                });
            } else {
                mTvExam.setVisibility(View.GONE);
            }
        }
    }

    public void initListTopView(View v) {
        // These views are looked up directly from the root rather than bound, and initHeight
        // relies on progresslayout being set here.
        progresslayout = (RelativeLayout) v.findViewById(R.id.view_rl_progress);
        circleProgressBar = (VipCircleProgressBar) v.findViewById(R.id.my_vip_circleprogressbar);
        tvYixueTitle = (TextView) v.findViewById(R.id.my_vip_tv_yixue_title);
        tvXueshiTitle = (TextView) v.findViewById(R.id.my_vip_tv_xueshi_title);
    }

    int marginTop;

    /**
     * 设置底部上滑栏的高度，绑定滑动事件
     */
    protected void initHeight() {
        marginTop = BaseUtil.dip2px(7);
        // Posted so it runs after layout, when measured heights are real; measuring during
        // onCreateView would give 0.
        mLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mLlProgressBg.getLayoutParams(); //取控件当前的布局参数
                linearParams.height = progresslayout.getMeasuredHeight();// 控件的高强制设
                mLlProgressBg.setLayoutParams(linearParams);
                // The collapsed panel leaves the progress area visible above it. Example: a layout
                // 1600 px tall with a 400 px progress area gives a panel height of 1200 and a
                // parallax offset of 400.
                mLayout.setPanelHeight(mLayout.getMeasuredHeight() - progresslayout.getMeasuredHeight());
                mLayout.setParallaxOffset(progresslayout.getMeasuredHeight());//设置背景头部高度
            }
        });

        // The slide listener is added only after 500 ms, so slides during that first half second
        // post no events.
        mLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                        if (getContext() instanceof MeitiIndexActivity && isOpenTop()) {
                            // slideOffset runs from 0 when collapsed to 1 when expanded and is
                            // forwarded to the host on EventBus.
                            EventBus.getDefault().post(new isShowViewBean(true, slideOffset));
                        }
                        if (isHaveSearch) {
                            // With search enabled, pull-to-refresh accepts touches only at offset
                            // exactly 0, that is, fully collapsed.
                            refreshLayout.setIsTouch(slideOffset == 0);
                        }
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                    }
                });
            }
        }, 500);

        // Lets the panel hand drags to the list when the list can still scroll.
        mLayout.setScrollableView(mRecycler);
    }

    protected boolean isOpenTop() {
        // Default hook; subclasses return false to stop panel and exam-button events from reaching
        // the host.
        return true;
    }

    public void panelLocation() {
        if (getContext() instanceof MeitiIndexActivity && isOpenTop()) {
            // Reports 1 for expanded and 0 for collapsed; anchored, dragging or hidden states post
            // nothing.
            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                EventBus.getDefault().post(new isShowViewBean(true, 1));
            } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                EventBus.getDefault().post(new isShowViewBean(true, 0));
            }
        }
    }


    @Override
    public void onDetach() {
        if (switcherView != null) {
            // Stops the switcher before detaching; mActivity is cleared after super so click
            // handlers see null afterwards.
            switcherView.cancel();
        }
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is non-null here because the fragment has just been attached.
        mActivity = getActivity();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the views bound in onCreateView; initLoading runs last, once the adapter and list
        // are ready.
        initData();
        initLoading();
    }

    protected abstract void initLoading();

    public void loading() {
        // Retry entry point used by the network-error page's button.
        getList();
    }


    public void onResponseSuccess(GsonObject gsonObj, String msg) {
        onResponseSuccess(gsonObj.list, msg);
    }

    /**
     * 列表加载成功的回调
     * @param listObject
     */
    public void onResponseSuccess(List listObject, String msg) {
        // Reuses the same list object instead of replacing it, so references held elsewhere, such
        // as the search hand-off, see the new items.
        if (listLiveInfo != null) {
            listLiveInfo.clear();
        } else {
            listLiveInfo = new ArrayList();
        }
        listLiveInfo.addAll(listObject);

        adapter.notifyDataSetChanged(listLiveInfo);
        // An empty result still hides the placeholders; only the error and fail callbacks show an
        // empty or error page.
        mLinearBottom.setVisibility(View.GONE);
        mEmptyLoading.setVisibility(View.GONE);
    }

    public void onResponseOver() {

    }

    /**
     * 列表加载失败的回调
     */
    public void onResponseError(String msg) {
        // A late callback may arrive after the view was unbound.
        if (mLinearBottom != null)
            mLinearBottom.setVisibility(View.GONE);
        // The empty page appears only when nothing is shown yet, so earlier data stays on screen
        // after a failed reload.
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage(msg, null, R.drawable.empty_live_icon, null);
        }
    }

    public void onResponseFail() {
        // A late callback may arrive after the view was unbound.
        if (mLinearBottom != null)
            mLinearBottom.setVisibility(View.GONE);
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            // The retry button goes through loading and getList, so it cancels any request still
            // pending.
            mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }

    /**
     * Returns the request Call that getList stores in mFragmentCall, so a later getList can cancel
     * it.
     */
    protected abstract Call getCall();

    public void getList() {
        // Does nothing when the fragment is not added or the views are unbound.
        if (isAdded() && mRecycler != null) {
            // 取消上一次未完成的请求，再发起新请求
            if (mFragmentCall != null && !mFragmentCall.isCanceled()) {
                mFragmentCall.cancel();
            }
            mFragmentCall = getCall();
            return;
        }
    }

    public void initData() {
        // Applies exam text that setExamText received before the views existed.
        if (examText != null) {
            setExamText(examText);
        }
        adapter = getAdapter();
        // Always a fresh list, so listLiveInfo is non-null once initData has run.
        listLiveInfo = new ArrayList();
        // Only these three subclasses get the reminder and class-type headers; every header is
        // added before initListView calls setAdapter.
        if (this instanceof VipLiveFragment || this instanceof VipRetryFragment || this instanceof VipChapterFragment) {
            initListHead();
            if (isAddHeaderTwo) {
                initFrontStudy();
            }
        }
        initHeaderFooter();
        initListView();
        // Must follow header setup so subclasses have had a chance to change toolbar child
        // visibility first.
        initRlVisable();
        mRlAnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAnnounceList();
            }
        });
    }

    private void jumpToAnnounceList() {
        if (this instanceof VipChapterFragment) {
            UmengStatistic.onEventMap("vipclass_video_notice_btn");
        } else if (this instanceof VipLiveFragment) {
            UmengStatistic.onEventMap("vipclass_live_notice_btn");
        } else if (this instanceof VipRetryFragment) {
            UmengStatistic.onEventMap("vipclass_livevideo_notice_btn");
        }
        Intent intent = new Intent(getActivity(), AnnounceListActivity.class);
        // Passes the course under the key "courseId", unlike the search screen's "course_id".
        intent.putExtra("courseId", courseId);
        startActivity(intent);
    }

    /**
     * 添加班型选择的列表头部
     */
    private void initFrontStudy() {

        // Builds the class-type header row; the adapter starts over the current classInfoBeans,
        // usually still empty, so initClassInfoList hides the selector until data arrives.
        headView2 = LayoutInflater.from(getActivity()).inflate(R.layout.headview_front_study, null);
        mClassTypeName = (TextView) headView2.findViewById(R.id.vip_course_header_class_type);
        mClassTypeSpace = (Space) headView2.findViewById(R.id.vip_course_header_class_space);

        mClassTypeSequenceLayout = (LinearLayout) headView2.findViewById(R.id.vip_course_header_sequence_layout);
        mClassTypeSequenceIcon = (ImageView) headView2.findViewById(R.id.vip_course_header_sequence_icon);
        mClassTypeSequenceTxt = (TextView) headView2.findViewById(R.id.vip_course_header_sequence_txt);
        mRecycler.addHeaderView(headView2);
        mClassTypeAdapter = new ClassInfoAdapter(classInfoBeans);
        initClassInfoList(classInfoBeans);
    }

    /**
     * 判断搜索和ann显示——————不需要显示即不需要添加在view中，所以需要判断是否显示
     */
    protected void initRlVisable() {
        // Hides the toolbar first and shows it again on the first visible child, so a toolbar
        // whose children are all hidden stays hidden.
        rlToolLl.setVisibility(View.GONE);
        for (int i = 0; i < rlToolLl.getChildCount(); i++) {
            if (rlToolLl.getChildAt(i).getVisibility() == View.VISIBLE) {
                rlToolLl.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    public void initListView() {
        // The divider height comes from the subclass; the adapter is attached after every header
        // so the headers are in place first.
        int dividerHeight = getDividerHeight();
        mRecycler.setDividerHeight(dividerHeight);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** Loads the subject's exam reminders into the header (the old "my VIP" page asks on a ReminderEvent). */
    public void requestReminder(String subjectId) {
        // Posts subject_id to the reminder endpoint; success passes the list on, and any error
        // passes null, which shows the fallback prompt.
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("subject_id", subjectId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_reminder, requestData, new NetListener<GsonObject<GetReminder>>() {
            @NotNull
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, which
                // erasure would otherwise drop, so Gson can parse the wrapped response.
                return new TypeToken<NetGsonBean<GsonObject<GetReminder>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(GsonObject<GetReminder> object) {
                requestReminder(object.list);
            }

            @Override
            public void onError(int code, String msg) {
                // The cast picks the List overload; a bare null would be ambiguous between the
                // String and List versions.
                requestReminder((List<GetReminder>) null);
            }
        });
    }

    public void requestReminder(List<GetReminder> list) {
        // Ignored until initListHead has built the switcher.
        if (switcherView == null) return;
        // A null list shows the fallback prompt but leaves myReminderList as it was, so an earlier
        // non-empty list still routes taps to the schedule screen.
        if (list == null) {
            ArrayList<String> listReminder = new ArrayList<>();
            listReminder.add("考试提醒功能未开启，点此进入设置");
            switcherView.getResource(listReminder);
            return;
        }
        // An empty list is stored, so later taps open the add-schedule screen.
        this.myReminderList = list;
        if (myReminderList.isEmpty()) {
            ArrayList<String> listReminder = new ArrayList<>();
            listReminder.add("考试提醒功能未开启，点此进入设置");
            switcherView.getResource(listReminder);
            return;
        }

        ArrayList<String> listReminder = new ArrayList<>();
        // Each reminder's msg becomes one rotating line; for example, two reminders give two
        // lines.
        for (int i = 0; i < myReminderList.size(); i++) {
            listReminder.add(myReminderList.get(i).msg);
        }
        switcherView.getResource(listReminder);
    }

    /**
     * 跳转至老师微信的点击
     * 添加老师微信的弹框都在此处
     *
     * @param teacherInfoBean
     */
    private void showWxDialog(final TeacherInfoBean teacherInfoBean) {
        // Logs a subclass-specific analytics event before showing the teacher card dialog.
        if (this instanceof VipChapterFragment) {
            UmengStatistic.onEventMap("vipclass_video_headteacher_btn");
        } else if (this instanceof VipLiveFragment) {
            UmengStatistic.onEventMap("vipclass_live_headteacher_btn");
        } else if (this instanceof VipRetryFragment) {
            UmengStatistic.onEventMap("vipclass_livevideo_headteacher_btn");
        }
        // Builds the card view lazily, with the one-argument constructor, when initWxInfo did not
        // create it.
        if (wxAddView == null) {
            wxAddView = new WxAddView(getActivity());
            wxAddView.initWxCard(teacherInfoBean);
        }
        // A new dialog is inflated on every tap, so nothing carries over between openings.
        final DialogUp wxDialogTeacher = new DialogUp(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_vip_wx_live_tran, null);
        CircleImageView mIvHead = (CircleImageView) contentView.findViewById(R.id.wx_iv_head);
        TextView mTvName = (TextView) contentView.findViewById(R.id.wx_tv_name);
        TextView mTvWxAccount = (TextView) contentView.findViewById(R.id.wx_tv_wxaccount);
        TextView mTvQqAccount = (TextView) contentView.findViewById(R.id.wx_tv_qqaccount);
        TextView mTvWxBtn = (TextView) contentView.findViewById(R.id.wx_btn_add);
        TextView mTvCardBtn = (TextView) contentView.findViewById(R.id.wx_btn_switch);

        HttpBetter.applyShowImage(this, teacherInfoBean.avatar_url, R.drawable.default_icon, mIvHead);
        mTvName.setText(teacherInfoBean.nickname);
        mTvWxAccount.setText(teacherInfoBean.wechat_no);
        mTvQqAccount.setText(teacherInfoBean.qq_no);

        // Empty accounts become INVISIBLE rather than GONE, so the dialog keeps its row spacing.
        mTvQqAccount.setVisibility(!TextUtils.isEmpty(teacherInfoBean.qq_no) ? View.VISIBLE : View.INVISIBLE);
        mTvWxAccount.setVisibility(!TextUtils.isEmpty(teacherInfoBean.wechat_no) ? View.VISIBLE : View.INVISIBLE);
        mTvWxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens the card view's own dialog, and the switch button shares
                // the card; both check wxAddView first.
                if (wxAddView != null) {
                    wxAddView.openDialog(teacherInfoBean);
                }
            }
        });
        mTvCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wxAddView != null) {
                    wxAddView.shareCard();
                }
            }
        });
        wxDialogTeacher.setContentView(contentView);
        wxDialogTeacher.show();
    }

    private void showClassListDialog() {
        if (this instanceof VipChapterFragment) {
            UmengStatistic.onEventMap("vipclass_video_classtype_btn");
        } else if (this instanceof VipLiveFragment) {
            UmengStatistic.onEventMap("vipclass_live_classtype_btn");
        } else if (this instanceof VipRetryFragment) {
            UmengStatistic.onEventMap("vipclass_livevideo_classtype_btn");
        }
        // Creates a new dialog each time, but reuses the header's mClassTypeAdapter, refreshed
        // with the current list.
        classSelectDialog = new DialogUp(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_class_select_tran, null);
        final ListView classlistView = (ListView) contentView.findViewById(R.id.class_list_view);
        mClassTypeAdapter.notifyDataSetChanged(classInfoBeans);
        classlistView.setAdapter(mClassTypeAdapter);
        classlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Shows the in-list loading view before the selection is applied so the reload is
                // visible.
                mLinearBottom.setVisibility(View.VISIBLE);
                mEmptyListLoading.showLoading();
                classSelectDialog.dismiss();
                // Dialog positions map directly to classInfoBeans indexes because this list has no
                // header rows.
                initCurClassInfo(classInfoBeans.get(i));
            }
        });
        classSelectDialog.setContentView(contentView);
        classSelectDialog.show();
    }

    public void initCurClassInfo(ClassInfoBean dialogType) {
        currentClassInfo = dialogType;
        // The header label changes only when courseId is known.
        if (courseId != null && currentClassInfo != null) {
            mClassTypeName.setText(currentClassInfo.name);
        }
        // Forwards the chosen id to the concrete subclass; any other subclass calls getCall
        // directly, and that Call is not stored in mFragmentCall.
        if (this instanceof VipChapterFragment) {
            ((VipChapterFragment) this).setClassTypeID(dialogType.id);
        } else if (this instanceof VipLiveFragment) {
            ((VipLiveFragment) this).setClassTypeID(dialogType.id);
        } else if (this instanceof VipRetryFragment) {
            ((VipRetryFragment) this).setClassTypeID(dialogType.id);
        } else {
            getCall();
        }
        // Reruns matching from the stored preference, which recomputes currentClassInfo, the
        // bSelect flags and the header label, replacing the assignment above.
        initClassInfoList(classInfoBeans);
    }


    public void updateUnReadCount(int unReadCount) {
        // Ignored when detached; INVISIBLE keeps the icon's space so the button layout does not
        // shift.
        if (isAdded() && mTvAnnIcon != null) {
            mTvAnnIcon.setVisibility(unReadCount > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }


    public void setExamText(String examText) {
        // Stores the text so initData can reapply it; it is set at once only when mTvExam is
        // already bound.
        this.examText = examText;
        if (mTvExam != null) {
            mTvExam.setText(examText);
        }
    }


}
