/*
 * Runs the home tab screen. onCreateView looks up the views, onActivityCreated wires adapters,
 * listeners and child fragments, and then, unless the fragment was created hidden, starts the
 * network loads. One ad request is split by position into a top banner, a center image and a
 * once-per-ad pop-up. applyNetWork fetches hot subjects and recommended courses, then calls
 * applyNetCenter, whose page-center response fills the study and exam tabs, replays, live list and
 * VIP rows. EventBus events trigger full or page-center reloads or patch the live list in place.
 * The scroll offset sets header opacity and the scrollStatus value shared by setMoreStatus and
 * setScrollStatus.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.AllSubjectsActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.vip.activity.MyVipCourseActivity;
import com.obvanix.app.account.adapter.CourseAdapter;
import com.obvanix.app.account.adapter.LiveAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.bean.HomeGridBgChanged;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.NoticeingBean;
import com.obvanix.app.account.bean.PageCenter;
import com.obvanix.app.account.bean.RemainSec;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.bean.TeacherBean;
import com.obvanix.app.account.bean.TodayLearn;
import com.obvanix.app.account.bean.YxCourse;
import com.obvanix.app.account.dialog.DialogBanner;
import com.obvanix.app.account.event.EventLiveOver;
import com.obvanix.app.account.event.EventRoomSubScribleChange;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.CommentTimeUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.TECNameUtil;
import com.obvanix.app.account.view.MyGridView;
import com.obvanix.app.account.view.MyListView;
import com.obvanix.app.account.view.ObservableScrollView;
import com.obvanix.app.account.view.SelectItemsView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class HomeFragment extends AppBaseFragment {
    /**
     * Bundle key under which newInstance stores the hidden flag that onCreate reads back into
     * bhidden.
     */
    private static final String ARG_PARAM1 = "param1";
    private ImageView mIvAdView;
    private BannerFragment mBannerFragment;
    /**
     * True while the fragment is hidden. onActivityCreated defers the first load when it is true,
     * and onHiddenChanged keeps it current.
     */
    private boolean bhidden;
    /**
     * adCall holds the ad request and is cancelled only in onDetach. adCall1, adCall2 and adCall3
     * hold the subject, course and page-center requests, which cancelCall cancels before each
     * reload.
     */
    private Call adCall, adCall1, adCall2, adCall3;
    private Handler handler;
    /**
     * Stays true until the first load has started, either in onActivityCreated or in
     * onHiddenChanged, so those two paths together start it once.
     */
    private boolean isFristVisible = true;
    private TextView mTvName;
    private RelativeLayout mRlLiveUrl;
    private TextView mTvLiveInfo;
    public FrameLayout mLinearContent;
    private MyListView mGridLive;
    private ImageView mIvZan;
    private ImageView mIvMore;
    private ImageView mIvLiveUrl;
    private TextView mTvSearch;
    private TodayLearnFragment todayLearnFragment;
    private ExamNoticeFragment examNoticeFragment;
    private View mView;
    /**
     * Set only when the first live entry has started. The large cover's click hands it to
     * liveAdapter.trunLive, and it is null before any such response.
     */
    private LiveInfo mCurrentLive;
    private TextView mTvVipMore;
    private ObservableScrollView mScrollView;
    private View topLine;
    /**
     * 0 while the scroll ratio y is below 0.2 and 1 from then on. The icon, search-box and
     * status-bar changes run only when this value flips.
     */
    private int scrollStatus;
    private LinearLayout mLinearHead;

    /**
     * Replay entries taken from the page-center vod_list. Each response replaces the whole list.
     */
    private List<LiveInfo> listBacks;
    private LiveAdapter backAdapter;
    private MyListView mBackListView;
    private TextView tvMsgCount;
    CommentTimeUtil commentTimeUtil;

    private MyListView mLiveListView;
    private LiveAdapter liveAdapter;
    private BetterRefreshLayout mRefreshLayout;
    /**
     * Live entries shown in the list under the featured cover. initNewLiving replaces it, and the
     * subscription event patches its items in place.
     */
    private List<LiveInfo> listLives;
    private SubjectAdapter subjectAdapter;
    private MyGridView mGridView;
    private SelectItemsView mSelectItems;
    private ViewPager mViewPager;
    private AdBean mAdata3, mAdata5;
    private LinearLayout mLinearLive, mLinearRecommend, mLinearLiveBack, mLinearVipAll, mLinearVip1, mLinearVip2;
    /**
     * Hot subjects behind SubjectAdapter. The adapter reads this field on every call, so
     * reassigning it and notifying the adapter shows the new data.
     */
    private List<Subject> list;
    private List<YxCourse> listLiveInfos;
    private CourseAdapter courseAdapter;
    private TextView mLivingNum, mTvVipTitle1, mTvVipTitle2, mTvVipName1, mTvVipName2, mTvVipTime1, mTvVipTime2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // across the whole lifetime between them.
        EventBus.getDefault().register(this);
        // Only a MainActivity host is cast to the callback. With any other host onSubjectSelect
        // stays null, and initLiveTuiJian passes that null to CourseAdapter.
        if (context instanceof MainActivity) {
            onSubjectSelect = (OnSubjectSelect) context;
        }
    }

    private OnSubjectSelect onSubjectSelect;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Kept from onCreateView so SubjectAdapter.getView can inflate grid cells.
     */
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments bhidden stays false, so the data loads as soon as the activity is
        // created.
        if (getArguments() != null) {
            bhidden = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field below is looked up from this layout. The fields are valid only while
        // this view exists.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        this.inflater = inflater;
        mScrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        topLine = view.findViewById(R.id.home_top_line);
        mLinearContent = (FrameLayout) view.findViewById(R.id.frameLayout);
        mGridView = (MyGridView) view.findViewById(R.id.subject_gradview);

        mGridLive = (MyListView) view.findViewById(R.id.live_gradview);
        mIvAdView = (ImageView) view.findViewById(R.id.adView);
        mIvLiveUrl = (ImageView) view.findViewById(R.id.iv_live_url);
        mLivingNum = (TextView) view.findViewById(R.id.living_green_num);
        mRlLiveUrl = (RelativeLayout) view.findViewById(R.id.rl_live);
        mTvName = (TextView) view.findViewById(R.id.tv_live_name);
        mTvLiveInfo = (TextView) view.findViewById(R.id.tv_live_info);
        mLinearLive = (LinearLayout) view.findViewById(R.id.ll_live_remen);
        mRefreshLayout = (BetterRefreshLayout) view.findViewById(R.id.refreshLayout);
        mLinearLiveBack = (LinearLayout) view.findViewById(R.id.ll_live_remen_back);
        mLinearRecommend = (LinearLayout) view.findViewById(R.id.ll_recommend_course);
        mLinearHead = (LinearLayout) view.findViewById(R.id.linearhead);
        mIvZan = (ImageView) view.findViewById(R.id.iv_zan);
        mIvMore = (ImageView) view.findViewById(R.id.iv_more);
        mTvSearch = (TextView) view.findViewById(R.id.et_search);
        mLiveListView = (MyListView) view.findViewById(R.id.mylist_new_live);
        mBackListView = (MyListView) view.findViewById(R.id.mylist_new_back);
        mSelectItems = (SelectItemsView) view.findViewById(R.id.select_items);
        mViewPager = (ViewPager) view.findViewById(R.id.noticePager);
        mLinearVipAll = (LinearLayout) view.findViewById(R.id.myvip_ll_all);
        mLinearVip1 = (LinearLayout) view.findViewById(R.id.myvip_linear1);
        mLinearVip2 = view.findViewById(R.id.myvip_linear2);
        mTvVipTitle1 = view.findViewById(R.id.myvip_tvtitle1);
        mTvVipTitle2 = view.findViewById(R.id.myvip_tvtitle2);
        mTvVipName1 = view.findViewById(R.id.myvip_tv_name1);
        mTvVipName2 = view.findViewById(R.id.myvip_tv_name2);
        mTvVipTime1 = view.findViewById(R.id.myvip_tv_time1);
        mTvVipTime2 = view.findViewById(R.id.myvip_tv_time2);
        mTvVipMore = view.findViewById(R.id.tv_vip_more);
        tvMsgCount = view.findViewById(R.id.tv_msg_count);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("HomeFragment", "onActivityCreated");
        // Created on the calling thread's Looper; lifecycle callbacks run on the main thread.
        // onHiddenChanged uses it for its delayed first load.
        handler = new Handler();

        // The order matters. commentTimeUtil must exist before the zan button set up in initHead
        // can be clicked. initBanner creates mBannerFragment, which parseTopAd fills. The adapters
        // must exist before any network callback uses them.
        initCommentUtil();
        initHead();
        initScrollView();
        initBanner();
        initGridView();
        initAdView();
        initTodayNotice();
        initLiving();
        initBack();
        initLiveTuiJian();
        // Created visible, so the load starts now. Clearing isFristVisible stops onHiddenChanged
        // from starting it a second time.
        if (!bhidden) {
            isFristVisible = false;
            applyNetBannerWork();
            applyNetWork();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLiveOver event) {
        Log.e("postevent", "onEventMainThread EventLiveOver");
        // A live session ended, so every home section is reloaded.
        applyNetWork();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("HomeFragment", "onDestroy");
        EventBus.getDefault().unregister(this);
        // Clears the comment helper built in initCommentUtil. Null afterwards, so this runs once.
        if (commentTimeUtil != null) {
            commentTimeUtil.clear();
            commentTimeUtil = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("HomeFragment", "onDetach");
        // Cancels the three data requests and then the ad request. Retrofit's isExecuted is true
        // once a call was started, so only started calls are cancelled.
        cancelCall();
        if (adCall != null && adCall.isExecuted())
            adCall.cancel();
        // Drops the activity callback taken in onAttach.
        onSubjectSelect = null;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRoomSubScribleChange event) {
        // Sets is_subscribe on every loaded live whose room_id equals the event's, so duplicates
        // are all updated. It then redraws the live list without a reload, and an event with a
        // null room id is ignored.
        if (event.getRoom_id() != null && listLives != null) {
            for (int i = 0; i < listLives.size(); i++) {
                LiveInfo liveInfo = listLives.get(i);
                if (liveInfo.room_id.equals(event.getRoom_id())) {
                    liveInfo.is_subscribe = event.is_subscribe();
                }

            }
            liveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(boolean bhidden) {
        // The flag goes into the arguments bundle rather than a field, so it survives re-creation
        // and is read back in onCreate.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, bhidden);
        fragment.setArguments(args);
        return fragment;
    }

    private void initTodayNotice() {
        // The tab strip takes half the screen width and is 42dp high. Tapping a tab moves the
        // pager to that page and logs an analytics event for tab 1 only.
        ViewGroup.LayoutParams params = mSelectItems.getLayoutParams();
        params.width = BaseUtil.getScreenWidth() / 2;
        params.height = BaseUtil.dip2px(42);
        mSelectItems.setLayoutParams(params);
        mSelectItems.setItems(new String[]{"今日学习", "考试提醒"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                mViewPager.setCurrentItem(position);
                if (position == 1) {
                    BaseUtil.subjectOnEvent("HOME_EXAM_WARM_BTN");
                }
            }
        }, mViewPager, BaseUtil.getScreenWidth() / 2, 14, R.color.selector_color_headtab);
        // Pager width is the screen width minus 10dp, and its height is 0.53 of the screen width,
        // e.g. 0.53 × 1080 = 572.4, cast to 572px.
        LayoutParams lp = mViewPager.getLayoutParams();
        lp.width = BaseUtil.getScreenWidth() - BaseUtil.dip2px(10);
        lp.height = (int) (0.53 * (double) BaseUtil.getScreenWidth());
        mViewPager.setLayoutParams(lp);

        // Page 0 is the study fragment and page 1 the exam fragment. initTodayLearn relies on
        // index 1 being the exam page.
        List<Fragment> listFrag = new ArrayList<>();
        todayLearnFragment = new TodayLearnFragment();
        examNoticeFragment = new ExamNoticeFragment();
        listFrag.add(todayLearnFragment);
        listFrag.add(examNoticeFragment);
        ObvaNixModel.setViewPagerAdapter(HomeFragment.this, mViewPager, listFrag, mSelectItems);
    }

    private void applyNetBannerWork() {
        Log.e("HomeFragment", "applyNetBannerWork");
        HashMap<String, String> body = new HashMap<>();
        // One request asks for positions 1, 3 and 5 at once, with subject id "0" and device type
        // "2". The response is split locally by position.
        body.put("device_type", "2");
        body.put("subject_id", "0");
        body.put("position", "1,3,5");
        adCall = BetterHttpService.Companion.getInstance().post(R.string.url_getads, body, new NetListener<List<AdBean>>() {
            @Override
            public void onSuccess(List<AdBean> listAd) {

                ArrayList listA = new ArrayList();
                ArrayList listB = new ArrayList();
                ArrayList listC = new ArrayList();
                // Position 1 goes to the top banner, 3 to the center image and 5 to the pop-up.
                // Ads with any other position are dropped.
                for (AdBean adBean : listAd) {
                    if (adBean.position == 1) {
                        listA.add(adBean);
                    } else if (adBean.position == 3) {
                        listB.add(adBean);
                    } else if (adBean.position == 5) {
                        listC.add(adBean);
                    }
                }
                parseTopAd(listA);
                parseCenterAdd(listB);
                parsePopAdd(listC);


            }

            @Override
            @NotNull
            public Type needType() {
                // Gson needs the full generic type NetGsonBean<List<AdBean>>, which erasure would
                // lose. The anonymous TypeToken subclass keeps it.
                return new TypeToken<NetGsonBean<List<AdBean>>>() {
                }.getType();
            }

            @Override
            public void onOver() {
                super.onOver();
            }
        });

    }

    @Override
    public void onFirstUserVisible() {
        Log.e("HomeFragment", "onFirstUserVisible");
        super.onFirstUserVisible();
        // Makes the status-bar text color match the current scroll state when the page first
        // becomes visible.
        setScrollStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        bhidden = hidden;
        // Covers a fragment created hidden. The first time it is shown, the loads start once,
        // 400ms later on the handler.
        if (!hidden && isFristVisible) {
            isFristVisible = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyNetBannerWork();
                    applyNetWork();
                }
            }, 400);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page-duration tracking, which onPause ends with the same page name.
        MobclickAgent.onPageStart("HomeFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    private void initTodayLearn(TodayLearn todayLearn, List<RemainSec> remainsecs) {

        // Hands the data to both pager pages. When nothing is scheduled to study (total ≤ 0) but
        // reminders exist, the pager opens on the exam page: total 0 with 2 reminders shows page
        // 1, while total 3 stays on page 0.
        todayLearnFragment.setData(todayLearn);
        examNoticeFragment.setData(remainsecs);
        if (todayLearn.total <= 0) {
            if (remainsecs.size() > 0) {
                mViewPager.setCurrentItem(1);
            }
        }
    }

    private void initCommentUtil() {
        // When a comment succeeds, initZanBtn runs again and hides the zan button once the stored
        // version matches.
        commentTimeUtil = new CommentTimeUtil(getActivity(), new CommentTimeUtil.CommentListener() {
            @Override
            public void commentSuccess(List<CouponInfoBean> obj) {
                initZanBtn();
            }
        });
    }

    private void initZanBtn() {
        if (mIvZan == null)
            return;
        // The zan button stays visible until the stored "isZanVer" value equals the current
        // version code. With nothing stored the default "" never matches, so it is visible.
        String zanver = MySharedPreferences.getInstance().getString("isZanVer", "");
        if (!zanver.equals(BaseUtil.getVersionCode())) {
            mIvZan.setVisibility(View.VISIBLE);
        } else {
            mIvZan.setVisibility(View.GONE);
        }
    }

    private void initHead() {
        // The header is 46dp tall plus the status-bar height, so it reaches up under the status
        // bar.
        LayoutParams lp = mLinearHead.getLayoutParams();
        lp.width = BaseUtil.getScreenWidth();
        lp.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        mLinearHead.setLayoutParams(lp);
        // Only pull-to-refresh is enabled. A refresh reruns applyNetWork, and the indicator stops
        // in the onOver of applyNetCenter's request.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                applyNetWork();
            }
        });
        mIvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentTimeUtil.commentDialog();
            }

        });
        mIvMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A signed-out user goes to login instead. Otherwise the isUpdate flag on the
                // login info is cleared and the message screen opens.
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(getActivity());
                    return;
                }
                if (BaseApplication.getLoginInfo() != null)
                    BaseApplication.getLoginInfo().isUpdate = false;
                BaseUtil.onEvent("HOME_MSG_BTN");
                startActivity(new Intent(getActivity(), PrivateMessageActivity.class));
            }

        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
                BaseUtil.onEvent("HOME_SEARCH_BTN");

            }
        });
    }

    private void initScrollView() {
        // The header background starts fully transparent, and onScrollChanged raises its alpha as
        // the page scrolls.
        mLinearHead.getBackground().setAlpha(0);
        mScrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // header opacity follows the vertical scroll offset
                float y = (float) (2 * t * 0.1 / (0.1 * BaseUtil.getScreenWidth() - 0.2 * BaseUtil.dip2px(70)));
                // With W the screen width and D = 70dp in px, y works out to 2t / (W − 2D). On a
                // 1080px screen where D = 210, y = t/330, so the threshold 0.2 is crossed at t =
                // 66px. The scrollStatus check makes each branch run only on a crossing.
                if (y >= 0.2 && scrollStatus == 0) {
                    topLine.setVisibility(View.VISIBLE);
                    mIvZan.setImageResource(R.drawable.zan_green);
                    mTvSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_gray), null, null, null);
                    mTvSearch.setTextColor(Color.parseColor("#888888"));
                    scrollStatus = 1;
                    setMoreStatus();
                    setScrollStatus();
                } else if (y < 0.2 && scrollStatus == 1) {
                    topLine.setVisibility(View.GONE);
                    scrollStatus = 0;
                    setMoreStatus();
                    setScrollStatus();
                    mIvZan.setImageResource(R.drawable.zan);
                    mTvSearch.setTextColor(Color.parseColor("#FFFFFF"));
                    mTvSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.search), null, null, null);
                }

                // Caps y at 1 so the alpha never exceeds 255, which is reached at t = 330px in the
                // example above.
                if (y >= 1.0f) {
                    y = 1.0f;
                }
                // Drawable.getAlpha exists only from API 19 (KITKAT), so only there is the alpha
                // compared before being set. Older versions set it on every scroll event.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (mLinearHead.getBackground().getAlpha() != y * 255) {
                        mLinearHead.getBackground().setAlpha((int) (y * 255));
                    }
                } else {
                    mLinearHead.getBackground().setAlpha((int) (y * 255));
                }
            }
        });
        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                // The header is shown only in RefreshState.None and hidden in every other refresh
                // state, which keeps it from covering the refresh header.
                mLinearHead.setVisibility(newState.equals(RefreshState.None) ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initBack() {
        // The replay list gets a LiveAdapter built with the flag true and starts on an empty list
        // until page-center data arrives.
        backAdapter = new LiveAdapter(getActivity(), true);
        mBackListView.setAdapter(backAdapter);
        listBacks = new ArrayList<>();
        backAdapter.notifyDataSetChanged(listBacks);
    }

    private void initLiving() {
        // Tapping the large live cover opens mCurrentLive through the live adapter.
        mIvLiveUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liveAdapter.trunLive(mCurrentLive);
            }
        });
        // The cover spans the full screen width at a 2:1 ratio, e.g. 1080×540px.
        LayoutParams lp = mIvLiveUrl.getLayoutParams();
        lp.width = BaseUtil.getScreenWidth();
        lp.height = BaseUtil.getScreenWidth() / 2;
        mIvLiveUrl.setLayoutParams(lp);
        liveAdapter = new LiveAdapter(getActivity(), 1);
        mLiveListView.setAdapter(liveAdapter);
        listLives = new ArrayList<>();
        liveAdapter.notifyDataSetChanged(listLives);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket event) {
        // A room-closed socket message triggers a full reload.
        applyNetWork();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeingBean noticeingBean) {
        // This event reloads only the page-center data, with subject id "0".
        applyNetCenter("0");
    }

    /**
     * Keeps the call in adCall3 so cancelCall can cancel it. Besides applyNetWork, the notice and
     * payment events call this directly.
     */
    public void applyNetCenter(String subjectid) {
        Log.e("HomeFragment", "applyNetCenter");
        HashMap<String, String> body = new HashMap<>();
        body.put("subject_id", subjectid);
        adCall3 = BetterHttpService.Companion.getInstance().post(R.string.url_home_page, body, new NetListener<PageCenter>() {

            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<PageCenter>>() {
                }.getType();
            }

            @Override
            public void onSuccess(PageCenter pageCenter) {
                // Fills the study and exam pages, then the replay list, whose section shows only
                // when non-empty, then the live block and the VIP rows.
                initTodayLearn(pageCenter.today_learn, pageCenter.reminder_list);
                listBacks = pageCenter.vod_list;
                backAdapter.notifyDataSetChanged(listBacks);
                mLinearLiveBack.setVisibility(listBacks.size() > 0 ? View.VISIBLE : View.GONE);
                //直播
                initNewLiving(pageCenter.live_list);
                //我的vip
                initVipList(pageCenter.my_vip.vip_list);
            }

            @Override
            public void onOver() {
                super.onOver();
                // Stops the pull-to-refresh animation. applyNetWork runs this request last, so a
                // user refresh ends here.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void initLiveTuiJian() {
        // onAttach must already have run, so onSubjectSelect is set when the host is MainActivity.
        courseAdapter = new CourseAdapter(getActivity(), onSubjectSelect);
        listLiveInfos = new ArrayList<>();
        mGridLive.setAdapter(courseAdapter);
    }

    private void initAdView() {
        mIvAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mAdata3 is set in parseCenterAdd, the same place that makes this image visible.
                BaseUtil.jumpToPage(mAdata3.biz_type, mAdata3.biz_id, getActivity(), "1");
            }
        });
    }


    /**
     * Formats the span as "start - end" with the pattern yyyy.M.d, and returns "" unless both
     * times are positive.
     */
    private String getTime1(long startTime, long endTime) {
        if (startTime > 0 && endTime > 0) {
            return DateUtilsKt.getDateString(startTime, "yyyy.M.d") + " - " + DateUtilsKt.getDateString(endTime, "yyyy.M.d");
        } else {
            return "";
        }
    }

    private void initGridView() {
        list = new ArrayList<Subject>();
        subjectAdapter = new SubjectAdapter();
        // Stops the recommended-course list from taking focus.
        mGridLive.setFocusable(false);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                // The subject with id "0" opens the all-subjects screen through the host
                // activity's startActivityForResult with request code 273, so the result goes to
                // the activity. Any other subject goes to the onSubjectSelect callback, and both
                // cases log the subject's name and id.
                if (list.get(position).id.equals("0")) {
                    getActivity().startActivityForResult(new Intent(getActivity(), AllSubjectsActivity.class), 273);
                } else {
                    onSubjectSelect.onSubjectSelect(list.get(position).id, list.get(position).name);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("name", "" + list.get(position).name);
                map.put("id", list.get(position).id);
                BaseUtil.onEvent("HOME_HOT_SUBJECT_BTN", map);
            }
        });
        mGridView.setAdapter(subjectAdapter);
        // Loads the app-level background image URL into the subject grid when it is non-empty.
        // onEventGridBgChanged repeats this when the URL changes.
        if (!TextUtils.isEmpty(BaseApplication.index_bg_img_url)) {
            HttpBetter.applyShowImage(getActivity(), BaseApplication.index_bg_img_url, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    mGridView.setBackground(resource);
                }
            });
        }
    }

    /**
     * A start time of 0 gives a label plus only the expiry date. Any other start gives a "start -
     * end" range, both in the pattern yyyy.M.d.
     */
    private String getTime(long startTime, long endTime, long expire_time) {
        if (startTime == 0) {
            return "有效期至" + DateUtilsKt.getDateString(expire_time, "yyyy.M.d");
        } else {
            return DateUtilsKt.getDateString(startTime, "yyyy.M.d") + " - " + DateUtilsKt.getDateString(endTime, "yyyy.M.d");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGridBgChanged(HomeGridBgChanged event) {
        // Re-applies the grid background after the app-level URL changes. An empty URL leaves the
        // current background in place.
        if (!TextUtils.isEmpty(BaseApplication.index_bg_img_url)) {
            HttpBetter.applyShowImage(getActivity(), BaseApplication.index_bg_img_url, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    mGridView.setBackground(resource);
                }
            });
        }
    }

    /**
     * Sizes itself from the outer list on every call, so it always reflects the latest assignment
     * to list.
     */
    class SubjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position as an Integer, not the Subject. Click handling reads list
            // directly instead.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubjectViewHolder holder = null;
            // View-holder pattern: a new cell is inflated and bound once with its holder stored in
            // the tag, and recycled cells reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_subject, parent, false);
                holder = new SubjectViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SubjectViewHolder) convertView.getTag();
            }
            holder.mTvSubjectName.setText(list.get(position).name);
            //重置宽高
            LayoutParams lp = holder.mIvSubjectIcon.getLayoutParams();
            // Four columns: (W − 50dp)/4 − 40dp, using integer division. On a 1080px screen with
            // 3px per dp, (1080 − 150)/4 = 232, minus 120 gives 112px.
            lp.width = (BaseUtil.getScreenWidth() - BaseUtil.dip2px(50)) / 4 - BaseUtil.dip2px(40);
            lp.height = LayoutParams.WRAP_CONTENT;
            holder.mIvSubjectIcon.setLayoutParams(lp);
            // default_subject is the fallback drawable, passed alongside the icon URL.
            HttpBetter.applyShowImage(HomeFragment.this, list.get(position).icon_url, R.drawable.default_subject, holder.mIvSubjectIcon);
            return convertView;
        }
    }

    /**
     * ButterKnife fills these package-private fields through the generated binding class, which
     * assigns them directly.
     */
    class SubjectViewHolder {
        @BindView(R.id.subject_icon)
        ImageView mIvSubjectIcon;
        @BindView(R.id.subject_name)
        TextView mTvSubjectName;

        SubjectViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Cancels only the subjects, courses and page-center calls, and only those already started.
     * The ad call is cancelled separately in onDetach.
     */
    public void cancelCall() {
        if (adCall1 != null && adCall1.isExecuted())
            adCall1.cancel();
        if (adCall2 != null && adCall2.isExecuted())
            adCall2.cancel();
        if (adCall3 != null && adCall3.isExecuted())
            adCall3.cancel();
    }

    public void applyNetWork() {
        Log.e("HomeFragment", "applyNetWork");
        // Cancels any earlier data requests before new ones start, so overlapping refreshes or
        // events do not deliver stale results.
        cancelCall();
        HashMap<String, String> body = new HashMap<>();
        body.put("subject_id", "0");
        // Hot subjects are requested with an empty body. Success replaces list and redraws the
        // grid.
        adCall1 = BetterHttpService.Companion.getInstance().post(R.string.url_gethotsubjects, new HashMap<String, String>(), new NetListener<List<Subject>>() {
            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<List<Subject>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<Subject> pageBean) {
                list = pageBean;
                subjectAdapter.notifyDataSetChanged();
            }
        });
        adCall2 = BetterHttpService.Companion.getInstance().post(R.string.url_getgoodssubjects, body, new NetListener<List<YxCourse>>() {
            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<List<YxCourse>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<YxCourse> ListLiveINfos) {
                // Shows the recommended section only for a non-empty result. An empty result
                // leaves its visibility as it was.
                if (ListLiveINfos.size() > 0) {
                    mLinearRecommend.setVisibility(View.VISIBLE);
                }
                listLiveInfos = ListLiveINfos;
                courseAdapter.notifyDataSetChanged(listLiveInfos);
            }

        });
        // Page-center goes last. Its onOver ends the refresh indicator.
        applyNetCenter("0");
    }

    private void initNewLiving(List<LiveInfo> listLiveInfos) {
        // An empty list hides the live section. When the first entry has started (is_start == 1),
        // it becomes the featured cover and the rest go to the list via subList, a view over the
        // same list. With 3 entries and the first started, the list shows 2. Otherwise the cover
        // is hidden and every entry is listed.
        if (listLiveInfos.size() > 0) {
            mLinearLive.setVisibility(View.VISIBLE);
            if (listLiveInfos.get(0).is_start == 1) {
                mRlLiveUrl.setVisibility(View.VISIBLE);
                LiveInfo liveinfo = listLiveInfos.get(0);
                HttpBetter.applyShowImage(HomeFragment.this, liveinfo.cover_url + BaseUtil.getMatchWidth(), R.drawable.live_default_bg, mIvLiveUrl);
                // Teacher name via TECNameUtil, four spaces, then BaseUtil.getTime's text. Its
                // flag is true only when the live is unfinished and is_vod is 1.
                mTvName.setText(TECNameUtil.addTecName(liveinfo.anchor_name, "师", "老师") + "    " + BaseUtil.getTime(liveinfo.is_finish == 0 && liveinfo.is_vod == 1, liveinfo.begin_time, liveinfo.end_time));
                mLivingNum.setText(liveinfo.cur_audience_cnt + "人");
                // The room-name line is hidden when the name is null or empty.
                mTvLiveInfo.setVisibility(liveinfo.room_name != null && !liveinfo.room_name.isEmpty() ? View.VISIBLE : View.GONE);
                mTvLiveInfo.setText(liveinfo.room_name);
                mCurrentLive = liveinfo;
                listLives = listLiveInfos.subList(1, listLiveInfos.size());
                liveAdapter.notifyDataSetChanged(listLives);
            } else {
                mRlLiveUrl.setVisibility(View.GONE);
                listLives = listLiveInfos;
                liveAdapter.notifyDataSetChanged(listLives);
            }
        } else {
            mLinearLive.setVisibility(View.GONE);
        }
    }

    private void parsePopAdd(ArrayList<AdBean> listAd) {
        // Only the first position-5 ad is used, and it pops up at most once per ad id. The id is
        // saved under "ALL_POP" before the dialog shows. With 0 stored and ad id 12, the dialog
        // shows and 12 is saved, so the next load with id 12 shows nothing.
        if (listAd != null && listAd.size() > 0) {
            mAdata5 = listAd.get(0);
            SharedPreferences preferences = getContext().getSharedPreferences("POP_IMAGE", Context.MODE_PRIVATE);
            int ALL_POP = preferences.getInt("ALL_POP", 0);
            if (ALL_POP != mAdata5.id) {
                getContext().getSharedPreferences("POP_IMAGE", Context.MODE_PRIVATE).edit().putInt("ALL_POP", mAdata5.id).apply();
                new DialogBanner(getContext(), mAdata5.banner_url, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        BaseUtil.jumpToPage(mAdata5.biz_type, mAdata5.biz_id, getActivity(), "1");
                    }
                });

            }
        }
    }

    private void parseCenterAdd(List<AdBean> listAd) {
        // Only the first center ad is shown, and with none the image is hidden.
        if (listAd != null && listAd.size() > 0) {
            mAdata3 = listAd.get(0);
            mIvAdView.setVisibility(View.VISIBLE);
            HttpBetter.applyShowImage(this, listAd.get(0).banner_url, mIvAdView);
        } else {
            mIvAdView.setVisibility(View.GONE);
        }
    }

    private void parseTopAd(List<AdBean> listAd) {
        // The banner container is half the screen width tall when top ads exist and collapses to
        // height 0 otherwise.
        if (listAd != null && listAd.size() > 0) {
            LayoutParams lp2 = mLinearContent.getLayoutParams();
            lp2.height = BaseUtil.getScreenWidth() / 2;
            mLinearContent.setLayoutParams(lp2);
        } else {
            ViewGroup.LayoutParams lp2 = mLinearContent.getLayoutParams();
            lp2.height = 0;
            mLinearContent.setLayoutParams(lp2);
        }
        // Each ad is flagged bhome before it is handed over.
        for (AdBean adBean : listAd) {
            adBean.bhome = true;
        }
        // The cast holds because applyNetBannerWork always passes an ArrayList.
        mBannerFragment.notifyDataSetChanged((ArrayList<AdBean>) listAd);
    }

    /**
     * The banner is added to this fragment's child fragment manager with tag "TAB04", and a
     * restored one is reused.
     * commitAllowingStateLoss avoids the exception thrown after state has been saved. Its
     * container starts at half the screen width, e.g. 540px on a 1080px screen.
     */
    private void initBanner() {
        LayoutParams lp = mLinearContent.getLayoutParams();
        lp.height = BaseUtil.getScreenWidth() / 2;
        mLinearContent.setLayoutParams(lp);

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment restored = fragmentManager.findFragmentByTag("TAB04");
        if (restored instanceof BannerFragment) {
            mBannerFragment = (BannerFragment) restored;
            return;
        }
        mBannerFragment = new BannerFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frameLayout, mBannerFragment, "TAB04");
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void initVipList(List<ClassBean> data) {
        // Shows up to two VIP courses, and hides the block when the list is null or empty. A time
        // row shows only when class_begin_time > 0, and its end is sleep_end_time when
        // sleep_status is 1, else expire_time.
        if (data != null && data.size() > 0) {
            mLinearVipAll.setVisibility(View.VISIBLE);
            mTvVipTitle1.setText(data.get(0).title);
            mTvVipName1.setText(getTeacherNames(data.get(0).teachers));
            if (data.get(0).class_begin_time > 0) {

                mTvVipTime1.setText(getTime(data.get(0).class_begin_time, data.get(0).sleep_status == 1 ? data.get(0).sleep_end_time : data.get(0).expire_time, data.get(0).expire_time));
                mTvVipTime1.setVisibility(View.VISIBLE);
            } else {
                mTvVipTime1.setVisibility(View.GONE);
            }
            // The second row appears only with at least two courses.
            if (data.size() > 1) {
                mLinearVip2.setVisibility(View.VISIBLE);
                mTvVipTitle2.setText(data.get(1).title);
                mTvVipName2.setText(getTeacherNames(data.get(1).teachers));
                if (data.get(1).class_begin_time > 0) {
                    mTvVipTime2.setText(getTime(data.get(1).class_begin_time, data.get(1).sleep_status == 1 ? data.get(1).sleep_end_time : data.get(1).expire_time, data.get(1).expire_time));
                    mTvVipTime2.setVisibility(View.VISIBLE);
                } else {
                    mTvVipTime2.setVisibility(View.GONE);
                }
            } else {
                mLinearVip2.setVisibility(View.GONE);
            }
            // Each listener captures data, so clicks use the list from the latest response.
            mLinearVip1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeitiIndexActivity.toMeitiIndexActivity(getActivity(), data.get(0).course_id);
                }
            });
            mLinearVip2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This listener is set even when only one course exists and the row is hidden,
                    // so the size check guards data.get(1).
                    if (data.size() < 2)
                        return;
                    MeitiIndexActivity.toMeitiIndexActivity(getActivity(), data.get(1).course_id);
                }
            });
            mTvVipMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), MyVipCourseActivity.class));

                }
            });
        } else {
            mLinearVipAll.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the nicknames with four spaces after each one, so ["A", "B"] gives "A    B    ", and
     * an empty list gives "".
     */
    private String getTeacherNames(List<TeacherBean> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).nickname);
            sb.append("    ");
        }
        return sb.toString();
    }

    @Override
    public void showNewMessagePoint() {
        // Skips the refresh when the fragment is not added or its views were never created.
        if (!isAdded() || mIvMore == null)
            return;
        setMoreStatus();
    }

    /**
     * Needs a MainActivity host. It passes 3 while scrollStatus is 0 and 1 otherwise, and
     * MainActivity decides what each code means.
     */
    public void setScrollStatus() {
        if (scrollStatus == 0) {
            ((MainActivity) getActivity()).setStatusBarTextColor(3);
        } else {
            ((MainActivity) getActivity()).setStatusBarTextColor(1);
        }
    }

    /**
     * Picks the white message icon at the top and the green one after scrolling, then refreshes
     * the unread-count badge and the zan button.
     */
    public void setMoreStatus() {
        if (scrollStatus == 0) {
            mIvMore.setImageResource(R.drawable.nomore_white);
        } else {
            mIvMore.setImageResource(R.drawable.nomore_green);
        }
        BaseUtil.initTvCount(tvMsgCount);
        initZanBtn();
    }

    /**
     * onAttach casts a MainActivity host to this type, so MainActivity has to implement it.
     * Subject clicks report their id and name through it.
     */
    public interface OnSubjectSelect {
        public void onSubjectSelect(String subjectid, String subjectname);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        // Reloads page-center data after a payment, but only while the fragment is still added.
        if (isAdded()) {
            applyNetCenter("0");
        }
    }
}
