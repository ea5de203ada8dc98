/*
 * Shows one course's listening page: a top header with a subject or exam-period picker, and a
 * ViewPager whose tabs are built from lesson counts in the ClassBean passed as an argument.
 * onCreate reads the arguments and registers with EventBus. onActivityCreated calls startDetails,
 * which sets the title and calls initView. initView builds the headers, picks subject mode or exam
 * mode in initCotentView (which may fetch exam data), then shows protocol and announcement
 * dialogs. initData rebuilds mFragmentsList and mNamesList (kept index-aligned), the adapter, the
 * tabs, a page listener and the starting page. EventBus events and network callbacks then rebuild
 * the pages or push reminders, red dots and unread counts into them.
 */
package com.obvanix.app.account.module.meiti.listen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.protocol.ProtocolSetPersonInfo;
import com.obvanix.app.account.activity.vip.VipExamineActivity;
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.MyVipBaseFragment;
import com.obvanix.app.account.bean.AnnounceCount;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.ClassInfoBean;
import com.obvanix.app.account.bean.GetReminder;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.SaveExamBean;
import com.obvanix.app.account.bean.SleepEvent;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.bean.VipExaBean;
import com.obvanix.app.account.bean.VipExaChoiceBean;
import com.obvanix.app.account.bean.VipExaDateBean;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.bean.isShowViewBean;
import com.obvanix.app.account.dialog.BuySuccessDialog;
import com.obvanix.app.account.dialog.DialogAnnounce;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogShortcutUp;
import com.obvanix.app.account.dialog.MiniDownDialog;
import com.obvanix.app.account.download.WillDownActivity;
import com.obvanix.app.account.event.EventScheduleChange;
import com.obvanix.app.account.event.PopDismissEvent;
import com.obvanix.app.account.event.RedPoint;
import com.obvanix.app.account.fragment.VipChapterFragment;
import com.obvanix.app.account.fragment.VipLiveFragment;
import com.obvanix.app.account.fragment.VipRetryFragment;
import com.obvanix.app.account.jtab.indicator.JIndicator;
import com.obvanix.app.account.jtab.listener.OnTabSelectedListener;
import com.obvanix.app.account.listener.DialogShortcutListener;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.MiniPopListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LauncherUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.ExamSubjectPop;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.SelectNoScrollViewPager;
import com.obvanix.app.account.widget.JTabLayout;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MeitiListenFragment extends AppBaseFragment {
    /**公共变量**/
    @BindView(R.id.meiti_listen_base_view)
    RelativeLayout mBaseView;
    @BindView(R.id.meiti_listen_top_header_layout)
    RelativeLayout mTopHeaderLayout;
    @BindView(R.id.meiti_listen_top_header_back)
    ImageView mTopHeaderBack;
    @BindView(R.id.meiti_listen_top_header_title)
    TextView mTopHeaderTitle;
    @BindView(R.id.meiti_listen_top_header_menu)
    TextView mTopHeaderMenu;
    @BindView(R.id.meiti_listen_bottom_header_layout)
    RelativeLayout mBottomHeaderLayout;
    @BindView(R.id.meiti_listen_bottom_header_title)
    TextView mBottomHeaderTitle;
    @BindView(R.id.meiti_listen_bottom_header_menu)
    TextView mBottomHeaderMenu;
    @BindView(R.id.meiti_listen_bottom_header_view_select)
    View mBottomHeaderViewSelect;
    @BindView(R.id.meiti_listen_bottom_header_tab)
    JTabLayout tabLayout;
    @BindView(R.id.meiti_listen_viewpager_bg)
    LinearLayout mViewPagerBg;
    @BindView(R.id.meiti_listen_viewPager)
    SelectNoScrollViewPager mViewPager;
    @BindView(R.id.meiti_listen_loading)
    LoadingEmptyView mLoading;
    @BindView(R.id.vmeiti_listen_view_meng)
    View mViewMeng;

    /**
     * Starts as the "classBean" argument; getDetailsNet replaces it with a fresh copy from the
     * server before rebuilding.
     */
    private ClassBean mClassBean;
    private HTabLayoutPagerAdapter mViewPagerAdapter;
    private boolean isExpired,isFirst = true;
    /**
     * type picks the starting tab in initData (100 live, 101 replay, 102 recorded);
     * mSelectPosition is the index of the current page in mNamesList and is reset to 0 on every
     * rebuild.
     */
    private int type,unReadAnnCount=0, mSelectPosition = 0;
    /**
     * mCourseId ends up as the class bean's course id and keys the detail, unread-count and
     * shortcut calls; mChildSubjectId is the subject whose pages are shown, "" for the whole
     * course.
     */
    private String mCourseId, mSubjectId,mChildSubjectId, mMedalUrl;
    /**
     * Index-aligned with mNamesList: the label at index i names the page at index i, and several
     * methods look pages up by label.
     */
    private ArrayList<Fragment> mFragmentsList;
    private ArrayList<String> mNamesList;
    /**
     * isExam is true when the page runs in exam-period mode; it is passed to ExamSubjectPop when
     * the picker is first created.
     */
    private boolean isZero,isExam;
    @BindView(R.id.meiti_top_mini_more)
    ImageButton meitiTopMiniMore;
    private MiniDownDialog miniDownPop;

    private ExamSubjectPop mSubjectPop;
    /**
     * In subject mode this holds the class's subject list; in exam mode it holds the server's exam
     * data with choice_info filled in by arrangeExam.
     */
    private VipExaBean mVipExaBean;
    /**
     * The selected subject. It is kept across rebuilds, so a reload keeps the user's choice
     * instead of falling back to the default.
     */
    private SubjectBean mSubjectBean;
    /**
     * Lets the purchase-success dialog appear at most once per fragment instance, however many
     * times initView runs.
     */
    private boolean isCourseOnce = true;
    private boolean isAnnounced;
    /**
     * Kept so the next rebuild can remove it before adding a new one, leaving only one listener on
     * the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * Computed once, on first need, as the screen width minus 100dp.
     */
    int tabWidth;
    /**
     * Shared "全部班型" entry appended to the class lists. Because one instance is reused, the
     * contains checks in initData stop repeated rebuilds from appending it again.
     */
    private final ClassInfoBean classInfoBean0 = new ClassInfoBean("-1", "全部班型", true);

    /**
     * type and subjectId are stored as arguments so they are read back in onCreate, including
     * after the fragment is recreated.
     */
    public static MeitiListenFragment newInstance(ClassBean classBean, int type, String subjectId) {
        MeitiListenFragment fragment = new MeitiListenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("classBean", classBean);
        bundle.putInt("type", type);
        bundle.putString("subject_id", subjectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was made through newInstance; without arguments, getArguments()
        // returns null here.
        mClassBean = (ClassBean) getArguments().getSerializable("classBean");
        type = getArguments().getInt("type");
        mSubjectId = getArguments().getString("subject_id");
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meiti_listen, container, false);
        unbinder = ButterKnife.bind(this, view);
        // onDestroyView unregisters, so a view rebuilt on the same instance would stop getting
        // events unless registration is repeated here; the isRegistered check stops a double
        // registration on first creation.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pushes the top header down by the status bar height so it is not drawn under the status
        // bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopHeaderLayout.getLayoutParams();
        params.topMargin = BaseUtil.getStatusBarHeight();
        mTopHeaderLayout.setLayoutParams(params);
        // Reads the hosting activity's intent (course id, isZero, medal, "jihua"), not the
        // fragment arguments.
        startDetails(getActivity().getIntent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread announcement count on every resume; the call does nothing until
        // initData has built the pages.
        initAnnountCount();
    }

    /**
     * With a single page the tab strip is hidden and nothing else happens. Otherwise the strip is
     * bound to the pager in scrollable mode with a 20dp by 2dp dark indicator, and the bottom
     * select view is hidden.
     */
    private void initTabLayout(final ArrayList<Fragment> fragments, final int selectPosition, ArrayList<String> names) {
        if (fragments.size() == 1) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        if (tabWidth == 0)
            tabWidth = BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(100);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setMode(JTabLayout.MODE_SCROLLABLE);
        mBottomHeaderViewSelect.setVisibility(View.GONE);
        JIndicator indicator = new JIndicator();
        indicator.setColor(Color.parseColor("#333333"));
        indicator.setHeight(BaseUtil.dip2px(2));
        indicator.setWidth(BaseUtil.dip2px(20));
        tabLayout.setIndicator(indicator);
        tabLayout.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
    }

    //读取参数并初始化页面
    private void startDetails(Intent intent) {
        // Tabs stay hidden until initData decides there is more than one page. paddingTop of 46dp
        // is the distance headMove scrolls.
        tabLayout.setVisibility(View.GONE);
        paddingTop = BaseUtil.dip2px(46);
        mCourseId = intent.getStringExtra("course_id");
        isZero = intent.getBooleanExtra("isZero", false);
        mMedalUrl = intent.getStringExtra("medal");
        // The class bean's course id replaces the one read from the intent just above.
        mCourseId = mClassBean.course_id;
        initTitle(mClassBean.title);

        mVipExaBean = new VipExaBean();
        // initCotentView reads subjects from mVipExaBean, not from mClassBean, so the list is
        // copied across before initView.
        mVipExaBean.subject_list = mClassBean.subject_list;
        initView();
    }

    private void initTitle(String title) {
        mTopHeaderLayout.setVisibility(View.VISIBLE);
        mTopHeaderTitle.setText(TextUtils.isEmpty(title) ? "VIP听课" : title);
        mTopHeaderTitle.getPaint().setFakeBoldText(true);
        // Leaves 145dp of the screen width for the back button and the menu arrow beside the
        // title.
        mTopHeaderTitle.setMaxWidth(BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(145));
        mBottomHeaderLayout.setVisibility(View.GONE);
        mTopHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistic.onEventMap("vipclass_close_btn");
                getActivity().onBackPressed();
            }
        });
        mTopHeaderTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title behaves like tapping the arrow beside it, but only while that
                // arrow is visible.
                if (mTopHeaderMenu.getVisibility() == View.VISIBLE)
                    mTopHeaderMenu.callOnClick();
            }
        });
    }

    /**
     * Re-fetches the course details, then rebuilds the whole page through initView and refreshes
     * the unread count. It runs when a saved exam-date list is posted on the event bus.
     */
    private void getDetailsNet() {
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("course_id", mCourseId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_my_vip_detail, requestData, new NetListener<ClassBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ClassBean>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return mActivity;
            }

            @Override
            public void onSuccess(ClassBean bean) {
                mClassBean = bean;
                mVipExaBean.subject_list = mClassBean.subject_list;
                initView();
                initAnnountCount();
            }
        });
    }

    private void initView() {
        // Network callbacks can arrive after the fragment has left its activity; building views
        // then would fail, so the rebuild is skipped.
        if (!isAdded()) {
            return;
        }
        initTopView();
        //初始化内容页
        initCotentView();

        // Runs after the content is built, so a protocol or announcement dialog appears over a
        // ready page. A reload asks again only for a protocol still unsigned (or sends a 549 user
        // to the exam date); the announcement and the purchase dialog show once per page.
        applyProtocal();

        if (isCourseOnce) {
            isCourseOnce = false;
            isSuccessDialog();
        }
    }

    private void isSuccessDialog() {
        // isZero comes from the activity intent's "isZero" extra and defaults to false, so the
        // dialog is built only when the caller sets it.
        if (isZero) {
            new BuySuccessDialog(getActivity(), "恭喜您成功购买 " + mClassBean.title, mMedalUrl, true);
        }
    }

    /**
     * Skipped for expired classes. With no protocol to sign, subject "549" sends the user to the
     * exam-date screen until the IS_EXAM preference is set; otherwise the latest announcement is
     * shown (once per page). With a protocol pending, cancelling leaves the page and signing opens
     * the protocol screen under request code 273.
     */
    private void applyProtocal() {
        if (isExpired || mClassBean == null)
            return;
        if (mClassBean.need_sign_protocol == 0) {
            // Because the preference defaults to false, subject "549" is sent to the exam screen
            // on every load until that flag is stored, and the announcement is skipped on those
            // loads.
            if (!MySharedPreferences.getInstance().getBoolean("IS_EXAM", false) && TextUtils.equals(mSubjectId, "549")) {
                turnExamine();
                return;
            }
            applyAnnounce();
        } else {
            new DialogCenter(getActivity(), 2, "为了保障您的服务权益，请签署协议", new String[]{"取消", "去签署"}, false, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    getActivity().onBackPressed();
                }

                @Override
                public void onRightButton() {
                    Intent intent = new Intent(getActivity(), ProtocolSetPersonInfo.class);
                    intent.putExtra("bSign", false);
                    intent.putExtra("id", mClassBean.protocol_sign_id);
                    intent.putExtra("sign_seq", mClassBean.sign_seq);
                    intent.putExtra("title", mClassBean.title);
                    intent.putExtra("sour", 1);
                    startActivityForResult(intent, 273);
                }
            });
        }
    }

    /**
     * Needs a latest_news entry with a non-null id. The flag is set before the dialog is shown, so
     * rebuilds triggered later never show it again.
     */
    private void applyAnnounce() {
        if (!isAnnounced && mClassBean != null && mClassBean.latest_news != null && mClassBean.latest_news.id != null) {
            isAnnounced = true;
            new DialogAnnounce(getActivity(), mCourseId, mClassBean.latest_news).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 273 is the code applyProtocal uses for the protocol screen. RESULT_OK (-1) marks the
        // protocol signed and re-runs applyProtocal, which then reaches the exam check or the
        // announcement. 999 only marks it signed. Any other result leaves need_sign_protocol set,
        // so the next initView asks again.
        if (requestCode == 273) {
            switch (resultCode) {
                case -1:
                    mClassBean.need_sign_protocol = 0;
                    applyProtocal();
                    break;
                case 999:
                    mClassBean.need_sign_protocol = 0;
                    break;
            }
        }
    }

    /**
     * Sets up the bottom header, whose menu opens the download screen for the current tab. The
     * click is ignored until initData has built mNamesList.
     */
    private void initTopView() {
        mBottomHeaderLayout.setVisibility(View.VISIBLE);
        mBottomHeaderTitle.setText(TextUtils.isEmpty(mClassBean.title) ? "我的vip" : mClassBean.title);
        mBottomHeaderTitle.setVisibility(View.VISIBLE);
        mBottomHeaderMenu.setText(" ");
        mBottomHeaderMenu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.head_down_icon), null, null, null);
        mBottomHeaderMenu.setOnClickListener(v -> {
            if (mNamesList == null || mClassBean == null)
                return;
            Intent intent = new Intent(getActivity(), WillDownActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("courseId", mClassBean.course_id);
            bundle.putString("courseName", mClassBean.title);
            bundle.putBoolean("isVip", true);
            bundle.putString("subjectId", mChildSubjectId);
            // The page label chooses the download type; for example, a current label of "回看" sends
            // courseType "BACK". "直播" and "授课安排" fall to default, but rightVisable hides the
            // button on those pages.
            switch (mNamesList.get(mSelectPosition)) {
                case "回看":
                    UmengStatistic.onEventMap("vipclass_livevideo_download_btn");
                    bundle.putString("courseType", "BACK");
                    break;
                case "录播":
                    UmengStatistic.onEventMap("vipclass_video_download_btn");
                    bundle.putString("courseType", "RECORD");
                    break;
                case "章节课":
                    bundle.putString("courseType", "CHAPTER");
                    break;
                default:
                    break;
            }
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    /**
     * Builds pages only for content that exists, in a fixed order: 授课安排, 直播, 回看, 章节课, 录播. For
     * example, with no course plan, livingCount 3, vodCount 0, chapterCount 2 and recordingCount
     * 0, the names are [直播, 章节课] and tabs are shown. When there is no plan and all four counts are
     * 0, only the empty page is shown, and the previous pages and adapter stay in place.
     */
    private void initData(String courseId, String mChildSubjectId, int livingCount, int vodCount, int chapterCount, int recordingCount) {
        if (!((mClassBean.course_plan != null && !mClassBean.course_plan.isEmpty()) || livingCount != 0 || vodCount != 0 || chapterCount != 0 || recordingCount != 0)) {
            mLoading.showEmptyPage("该科目下只有VIP密训,\n请切换至美题界面查看~", R.drawable.empty_course_icon);
            return;
        }
        mLoading.setVisibility(View.GONE);
        mSelectPosition = 0;
        this.mChildSubjectId = mChildSubjectId;
        // Reminders are requested for the subject being shown; "" stands for the whole course.
        requestReminder(this.mChildSubjectId);
        mFragmentsList = new ArrayList<>();
        mNamesList = new ArrayList<>();
        if (mClassBean.course_plan != null && mClassBean.course_plan.size() > 0) {
            MeitiListenPlayFragment vipPlayFragment = new MeitiListenPlayFragment();
            vipPlayFragment.init(mClassBean.course_plan);
            mFragmentsList.add(vipPlayFragment);
            mNamesList.add("授课安排");
        }
        if (livingCount != 0) {
            // The "全部班型" entry is added only to a non-empty list that does not already hold it.
            if (mClassBean != null && mClassBean.live_class_list != null && mClassBean.live_class_list.size() > 0 && !mClassBean.live_class_list.contains(classInfoBean0)) {
                mClassBean.live_class_list.add(classInfoBean0);
            }
            VipLiveFragment livelistfragment = VipLiveFragment.newInstance(courseId, mChildSubjectId, mClassBean.class_teacher_info, mClassBean.live_class_list, mClassBean.last_access_time, mClassBean.title);
            mFragmentsList.add(livelistfragment);
            mNamesList.add("直播");
        }
        if (vodCount != 0) {
            if (mClassBean != null && mClassBean.vod_class_list != null && mClassBean.vod_class_list.size() > 0 && !mClassBean.vod_class_list.contains(classInfoBean0)) {
                mClassBean.vod_class_list.add(classInfoBean0);
            }
            VipRetryFragment retryFragment = VipRetryFragment.newInstance(courseId, mChildSubjectId, mClassBean.class_teacher_info, mClassBean.vod_class_list, mClassBean.last_access_time, mClassBean.title);
            mFragmentsList.add(retryFragment);
            mNamesList.add("回看");
        }
        if (chapterCount != 0) {
            VipChapterFragment chapterFragment = VipChapterFragment.newInstance(courseId, mChildSubjectId, mClassBean.title, mClassBean.class_teacher_info, false, null, mClassBean.last_access_time, mClassBean.title);
            mFragmentsList.add(chapterFragment);
            mNamesList.add("章节课");
        }
        if (recordingCount != 0) {
            if (mClassBean != null && mClassBean.recording_class_list != null && mClassBean.recording_class_list.size() > 0 && !mClassBean.recording_class_list.contains(classInfoBean0)) {
                mClassBean.recording_class_list.add(classInfoBean0);
            }
            VipChapterFragment chapterFragment = VipChapterFragment.newInstance(courseId, mChildSubjectId, mClassBean.title, mClassBean.class_teacher_info, true, mClassBean.recording_class_list, mClassBean.last_access_time, mClassBean.title);
            mFragmentsList.add(chapterFragment);
            mNamesList.add("录播");
        }
        // The bottom title shows only with a single page, because with two or more the tab strip
        // takes its place.
        mBottomHeaderTitle.setVisibility(mFragmentsList.size() > 1 ? View.GONE : View.VISIBLE);
        mViewPagerAdapter = new HTabLayoutPagerAdapter(getActivity(), getChildFragmentManager(), mFragmentsList, true);
        mViewPagerAdapter.setListItems(mNamesList);
        mViewPager.setAdapter(mViewPagerAdapter);
        if (mFragmentsList.size() > 1) {
            initTabLayout(mFragmentsList, mSelectPosition, mNamesList);
            // With the limit equal to the page count, every page stays alive once created instead
            // of being destroyed when it scrolls off screen.
            mViewPager.setOffscreenPageLimit(mNamesList.size());
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // onPageSelected does not fire for the first page shown, so the download button is set for
        // page 0 here.
        rightVisable(0);

        if (mPageChangeListener != null)
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                mSelectPosition = position;
                rightVisable(mSelectPosition);
                // Selecting a MyVipBaseFragment page asks it to position its panel; selecting the
                // schedule page scrolls the header back to 0.
                if (mFragmentsList.get(position) instanceof MyVipBaseFragment) {
                    ((MyVipBaseFragment) mFragmentsList.get(position)).panelLocation();
                } else if (mFragmentsList.get(position) instanceof MeitiListenPlayFragment) {
                    headMove(0);
                }
                umengData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // Chooses the starting tab by label from type. For example, type 101 with names [授课安排, 直播,
        // 回看] gives index 2. It stays -1 when type matches no page.
        int indexPage = -1;
        if (type == 100 && mNamesList.contains("直播")) {
            indexPage = mNamesList.indexOf("直播");
        } else if (type == 101 && mNamesList.contains("回看")) {
            indexPage = mNamesList.indexOf("回看");
        } else if (type == 102 && mNamesList.contains("录播")) {
            indexPage = mNamesList.indexOf("录播");
        }
        int finalIndexPage = indexPage;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a type match, and when a course plan exists, the pager has more than one
                // child view and the intent lacks "jihua", the pager jumps to page 1, past the
                // schedule at page 0. setCurrentItem reports statistics through onPageSelected;
                // when no jump happens, page 0 is reported directly.
                if (finalIndexPage != -1) {
                    mViewPager.setCurrentItem(finalIndexPage);
                    tabLayout.setCurrentItem(finalIndexPage);
                } else if (mViewPager != null && mViewPager.getChildCount() > 1 && mClassBean.course_plan != null && mClassBean.course_plan.size() > 0 && !getActivity().getIntent().getBooleanExtra("jihua", false)) {
                    mViewPager.setCurrentItem(1);
                    tabLayout.setCurrentItem(1);
                } else {
                    umengData(0);
                }
            }
        }, 2);
        // Pushes the current exam-period label into the newly built pages.
        setExamTextStr();
    }

    /**
     * 友盟统计
     *
     * @param position 当前页面
     */
    public void umengData(int position) {
        // Maps the page label to a statistics event name. position must be a valid index into
        // mNamesList.
        if (TextUtils.equals(mNamesList.get(position), "授课安排"))
            UmengStatistic.onEventMap("vipclass_schedule_page");
        if (TextUtils.equals(mNamesList.get(position), "直播"))
            UmengStatistic.onEventMap("vipclass_live_page");
        if (TextUtils.equals(mNamesList.get(position), "回看"))
            UmengStatistic.onEventMap("vipclass_livevideo_page");
        if (TextUtils.equals(mNamesList.get(position), "录播"))
            UmengStatistic.onEventMap("vipclass_video_page");
        if (TextUtils.equals(mNamesList.get(position), "章节课"))
            UmengStatistic.onEventMap("vipclass_zjk_page");
    }

    // 直播和授课安排页面隐藏下载按钮
    private void rightVisable(int position) {
        // Ignores positions past the end of the list, for example when the list is empty.
        if (mNamesList.size() <= position)
            return;
        boolean isRightHidden = TextUtils.equals("直播", mNamesList.get(position)) || TextUtils.equals("授课安排", mNamesList.get(position));
        // INVISIBLE, unlike GONE, keeps the button's space, so the header layout does not shift
        // between tabs.
        mBottomHeaderMenu.setVisibility(isRightHidden?View.INVISIBLE:View.VISIBLE);
    }

    /**
     * 按比例滚动顶部区域
     * paddingTop  顶部的padding高度
     */
    public void headMove(float f) {
        // Scrolls the base view by paddingTop times f; for example, f = 0.5 with paddingTop of
        // 46dp scrolls 23dp. Nothing happens unless both headers are visible.
        if (mTopHeaderLayout != null && mTopHeaderLayout.getVisibility() == View.VISIBLE
                && mBottomHeaderLayout.getVisibility() == View.VISIBLE) {
            mBaseView.scrollTo(0, (int) (paddingTop * f));
        }
    }

    public String getExamText() {
        if (mVipExaBean == null || mVipExaBean.choice_info == null || mVipExaBean.choice_info.exam_date == null)
            return "设置考期";
        String year = mVipExaBean.choice_info.exam_date.year;
        String month = mVipExaBean.choice_info.exam_date.month;
        // Uses the last two characters of the year followed by the month, so the year string must
        // hold at least two characters.
        return "考期：" + year.substring(year.length() - 2) + "年" + month + "月";
    }

    public void turnExamine() {
        // Drops the trailing "全部科目" entry (empty id) that addAllSubject may have appended, so the
        // exam screen receives only real subjects.
        if (mVipExaBean.choice_info != null && mVipExaBean.choice_info.subject_list != null && mVipExaBean.choice_info.subject_list.size() > 0) {
            List<SubjectBean> subjectBeans = mVipExaBean.choice_info.subject_list;
            SubjectBean allSubject = subjectBeans.get(subjectBeans.size() - 1);
            if (TextUtils.isEmpty(allSubject.id))
                subjectBeans.remove(allSubject);
        }
        Intent intent = new Intent(getActivity(), VipExamineActivity.class);
        intent.putExtra("examBean", mVipExaBean);
        intent.putExtra("course_id", mClassBean.course_id);
        startActivity(intent);
    }

    /**
     * Chooses between two modes. Subject mode applies when no exam date is needed or the class is
     * expired: with more than one subject, a subject picker is shown; otherwise the whole course
     * is listed under "VIP听课". Exam mode applies when an exam date is needed: the plain subject
     * list is cleared and the choice comes from exam data.
     */
    private void initCotentView() {
        mBaseView.setPadding(0, 0, 0, BaseUtil.dip2px(10));
        if (mClassBean.need_exam_date == 0 || isExpired) {
            isExam = false;
            if (mVipExaBean.subject_list != null && mVipExaBean.subject_list.size() > 1 && !isExpired) {
                initVipHead();
                addAllSubject(mVipExaBean.subject_list);
                if (mSubjectBean == null) {
                    // On the first build the default is the last entry, which after addAllSubject
                    // is the "全部科目" entry, so the whole course is shown. Later builds keep the
                    // earlier choice.
                    mSubjectBean = mVipExaBean.subject_list.get(mVipExaBean.subject_list.size() - 1);
                    mSubjectBean.isSelect = true;
                }
                initmSubjectBean(mSubjectBean);
            } else {
                mTopHeaderTitle.setText("VIP听课");
                initData(mClassBean.course_id, "", mClassBean.room_count, mClassBean.video_count, mClassBean.chapter_amount, mClassBean.recording_count);
            }
        } else {
            mVipExaBean.subject_list = null;
            isExam = true;
            initExamHead();
            isExamineView();
        }
    }


    private void isExamineView() {
        // With no exam set, the whole course is shown under "全部"; otherwise the exam data is
        // fetched before any pages are built.
        if (mClassBean.has_set_exam == 0) {
            initData(mClassBean.course_id, "", mClassBean.room_count, mClassBean.video_count, mClassBean.chapter_amount, mClassBean.recording_count);
            mTopHeaderTitle.setText("全部");
        } else {
            examInfoNet();
        }
    }

    public void setExamTextStr() {
        if (mFragmentsList != null && mFragmentsList.size() > 0) {
            for (int i = 0; i < mFragmentsList.size(); i++) {
                // Only MyVipBaseFragment pages take the label; other pages are skipped.
                if (mFragmentsList.get(i) instanceof MyVipBaseFragment) {
                    ((MyVipBaseFragment) mFragmentsList.get(i)).setExamText(getExamText());
                }
            }
        }
    }

    //获取考期信息
    private void examInfoNet() {
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("course_id", mClassBean.course_id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_exa_vip_date, requestData, new NetListener<VipExaBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipExaBean>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return mActivity;
            }

            @Override
            public void onSuccess(VipExaBean object) {
                // choice_info is built before the bean is stored, so setExamTextStr and
                // updateExamView read the selected date and subjects.
                arrangeExam(object);
                mVipExaBean = object;
                setExamTextStr();
                updateExamView(mVipExaBean.choice_info, true);
            }
        });
    }

    /**
     * Fills choice_info from the first exam date with is_select equal to 1. When none is selected,
     * or the list is empty, choice_info stays without subjects, and updateExamView falls back to
     * the whole course.
     */
    private void arrangeExam(VipExaBean examBean) {
        examBean.choice_info = new VipExaChoiceBean();
        List<SaveExamBean> saveBeans = examBean.exam_dates;
        if (saveBeans == null || saveBeans.size() == 0)
            return;
        for (SaveExamBean bean : saveBeans) {
            if (bean.is_select != 1)
                continue;
            examBean.choice_info.subject_list = bean.subject_list;
            examBean.choice_info.exam_date = new VipExaDateBean();
            examBean.choice_info.exam_date.year = bean.year;
            examBean.choice_info.exam_date.month = bean.month;
            break;
        }
    }

    private void initVipHead() {
        mBottomHeaderViewSelect.setBackgroundResource(R.drawable.vip_service_zhe_icon);
        mTopHeaderLayout.setVisibility(View.VISIBLE);
        mTopHeaderTitle.setText("");
        showHideRight("", R.drawable.arrow_down, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                // In subject mode the picker lists the class's own subjects.
                if (mVipExaBean != null)
                    showSubjectPop(mTopHeaderLayout, mVipExaBean.subject_list);
            }
        });
    }

    private void initExamHead() {
        mBottomHeaderViewSelect.setBackgroundResource(R.drawable.vip_service_zhe_icon);
        mTopHeaderLayout.setVisibility(View.VISIBLE);
        mTopHeaderTitle.setText("");
        showHideRight("", R.drawable.arrow_down, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                // In exam mode the picker lists the chosen exam subjects; when there are none, the
                // user is sent to the exam-setting screen instead.
                if (mVipExaBean.choice_info != null && mVipExaBean.choice_info.subject_list!=null && mVipExaBean.choice_info.subject_list.size() != 0)
                    showSubjectPop(mTopHeaderLayout, mVipExaBean.choice_info.subject_list);
                else
                    turnExamine();
            }
        });
    }

    // 右边上下箭头
    public void showHideRight(String meun, int bgId, final ItemListener itemListener) {
        // The menu ends up visible when either text or a drawable is given; with empty text and
        // bgId 0 it ends up GONE. A click listener is set only when itemListener is non-null, so
        // passing null keeps any earlier one.
        mTopHeaderMenu.setVisibility(View.VISIBLE);
        if (meun != null && !TextUtils.isEmpty(meun)) {
            mTopHeaderMenu.setVisibility(View.VISIBLE);
            mTopHeaderMenu.setText(meun);
        } else {
            mTopHeaderMenu.setVisibility(View.GONE);
        }
        if (bgId != 0) {// 背景图片
            mTopHeaderMenu.setVisibility(View.VISIBLE);
            mTopHeaderMenu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(bgId), null, null, null);
        }
        if (itemListener != null) {
            mTopHeaderMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onSelectItems(0);
                }
            });
        }
    }

    /**
     * Swaps only the arrow drawable, flipping it between up and down while the picker opens and
     * closes.
     */
    public void initRightBg(int bgId) {
        if (bgId != 0) {// 背景图片
            mTopHeaderMenu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(bgId), null, null, null);
        }
    }

    /**
     * Appends the "全部科目" entry (empty id) only when the last entry has a real id, so repeated
     * calls add it once. Null or empty lists are left alone.
     */
    public void addAllSubject(List<SubjectBean> subjectBeans) {
        if (subjectBeans == null || subjectBeans.size() == 0)
            return;
        if (!TextUtils.isEmpty(subjectBeans.get(subjectBeans.size() - 1).id))
            subjectBeans.add(new SubjectBean("", "全部科目", false));
    }

    /**
     * Flips the arrow up and shows the dim overlay. The picker is created once, and its dismiss
     * listener restores the arrow and hides the overlay. The list must be non-empty, because its
     * last entry is read to decide whether to append "全部科目".
     */
    private void showSubjectPop(View view, List<SubjectBean> subjectBeans) {
        if (subjectBeans==null)
            return;
        initRightBg(R.drawable.arrow_up);
        if (mSubjectPop == null) {
            mSubjectPop = new ExamSubjectPop(getActivity(), isExam);
            mSubjectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    initRightBg(R.drawable.arrow_down);
                    mViewMeng.setVisibility(View.GONE);
                }
            });
        }
        mViewMeng.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(subjectBeans.get(subjectBeans.size() - 1).id))
            subjectBeans.add(new SubjectBean("", "全部科目", false));

        mSubjectPop.showPopWindow(view, subjectBeans);
    }

    /**
     * Without chosen subjects, the whole course is shown under "全部科目". Otherwise the subject whose
     * id matches the saved "isExamId" preference (default "-1") is restored. If none matches, the
     * first subject is shown and its id is saved. A match is shown only when isSelect is true.
     */
    private void updateExamView(VipExaChoiceBean choiceBean, boolean isSelect) {
        if (choiceBean == null || choiceBean.subject_list == null || choiceBean.subject_list.size() == 0) {
            mTopHeaderTitle.setText("全部科目");
            initData(mClassBean.course_id, "", mClassBean.room_count, mClassBean.video_count, mClassBean.chapter_amount, mClassBean.recording_count);
            return;
        }
        addAllSubject(choiceBean.subject_list);
        //获取已选科目
        String sp = MySharedPreferences.getInstance().getString("isExamId", "-1");
        mSubjectBean = null;
        for (SubjectBean bean : choiceBean.subject_list) {
            if (sp.equals(bean.id)) {
                mSubjectBean = bean;
                break;
            }
        }
        if (mSubjectBean == null) {
            mSubjectBean = choiceBean.subject_list.get(0);
            initmSubjectBean(mSubjectBean);
            MySharedPreferences.getInstance().putString("isExamId", mSubjectBean.id);
        } else {
            if (isSelect)
                initmSubjectBean(mSubjectBean);
        }
    }

    /**
     * An empty id marks the "全部科目" entry and shows the whole course's counts; a real id shows that
     * subject's own counts, filtered by its id.
     */
    private void initmSubjectBean(SubjectBean bean) {
        if (BaseUtil.isDestroyed(getActivity()) || bean == null)
            return;
        mTopHeaderTitle.setText(bean.name);
        if (TextUtils.isEmpty(bean.id))
            initData(mClassBean.course_id, "", mClassBean.room_count, mClassBean.video_count, mClassBean.chapter_amount, mClassBean.recording_count);
        else
            initData(mClassBean.course_id, bean.id, bean.room_count, bean.video_count, bean.chapter_amount, bean.recording_count);
    }

    private void initAnnountCount() {
        // Skipped until initData has built the pages, because the count is only delivered to them.
        if (mCourseId == null || mFragmentsList == null)
            return;
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("course_id", mCourseId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_annouce_unread_count, requestData, new NetListener<AnnounceCount>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<AnnounceCount>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return mActivity;
            }

            @Override
            public void onSuccess(AnnounceCount object) {
                unReadAnnCount = object.count;
                if (mFragmentsList != null && mFragmentsList.size() > 0) {
                    for (Fragment tempF : mFragmentsList) {
                        if (tempF instanceof MyVipBaseFragment) {
                            ((MyVipBaseFragment) tempF).updateUnReadCount(unReadAnnCount);
                        }
                    }
                }
            }
        });
    }

    /**
     * Matches the event's name against each tab title and shows or hides that tab's red dot. Page
     * titles are the labels from mNamesList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedPoint point) {
        if (mViewPagerAdapter == null || BaseUtil.isDestroyed(getActivity()))
            return;
        for (int i = 0; i < mViewPagerAdapter.getCount(); i++) {
            if (((String) mViewPagerAdapter.getPageTitle(i)).equals(point.getName())) {
                if (point.getHasupdate())
                    tabLayout.showDotMsg(i);
                else
                    tabLayout.hideDotMsg(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<SaveExamBean> saveExamBeans) {
        // A saved exam-date list means the server data changed, so the course is fetched again and
        // the page rebuilt.
        getDetailsNet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipExaBean vipExaBean) {
        // Only stores the bean; nothing is rebuilt until a later call reads it.
        mVipExaBean = vipExaBean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectBean subjectBean) {
        // Picking a subject closes the picker and overlay, then rebuilds the pages for that
        // subject.
        if (mSubjectPop != null) {
            mSubjectPop.dismiss();
            mViewMeng.setVisibility(View.GONE);
        }

        mSubjectBean = subjectBean;
        initmSubjectBean(subjectBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventScheduleChange event) {
        // mChildSubjectId stays null until initData has run, so schedule changes before then are
        // ignored.
        if (mChildSubjectId == null)
            return;
        requestReminder(mChildSubjectId);
    }

    /**
     * On success each MyVipBaseFragment page gets the reminder list; on error, if the activity is
     * still alive, each gets null instead.
     */
    public void requestReminder(String subjectId) {
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("subject_id", subjectId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_reminder, requestData, new NetListener<GsonObject<GetReminder>>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<GetReminder>>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return mActivity;
            }

            @Override
            public void onSuccess(GsonObject<GetReminder> object) {
                super.onSuccess(object);
                for (Fragment tempF : mFragmentsList) {
                    if (tempF instanceof MyVipBaseFragment) {
                        ((MyVipBaseFragment) tempF).requestReminder(object.list);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (BaseUtil.isDestroyed(getActivity()))
                    return;
                for (Fragment tempF : mFragmentsList) {
                    if (tempF instanceof MyVipBaseFragment) {
                        ((MyVipBaseFragment) tempF).requestReminder((List<GetReminder>) null);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SleepEvent sleepEvent) {
        getActivity().onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipProtocol vipProtocol) {
        if (mClassBean == null || TextUtils.isEmpty(vipProtocol.id)) {
            return;
        } else if (TextUtils.isEmpty(mClassBean.protocol_sign_id)) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PopDismissEvent popDismissEvent) {
        // The overlay and arrow are reset by the dismiss listener set in showSubjectPop.
        if (mSubjectPop != null)
            mSubjectPop.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(isShowViewBean viewBean) {
        // Opens the exam screen only when asked to, but always refreshes the exam-period label on
        // the pages.
        if (viewBean.isTurnExamine()) {
            turnExamine();
        }
        setExamTextStr();
    }

    @OnClick(R.id.meiti_top_mini_more)
    public void onViewClicked() {
        openMiniPop();
    }

    /**
     * The menu dialog is created on first use and reused; its item at position 1 opens the
     * shortcut dialog.
     */
    private void openMiniPop() {
        if (miniDownPop == null) {
            miniDownPop = new MiniDownDialog(getActivity(), new MiniPopListener() {
                @Override
                public void itemClick(int position) {
                    if (position == 1)
                        openShortcutDialog();
                }
            });
        }
        miniDownPop.show();
    }

    private void openShortcutDialog() {
        // A short title longer than 6 characters is replaced by "VIP听课"; short_title must be
        // non-null.
        String title = mClassBean.short_title.length() > 6?"VIP听课":mClassBean.short_title;
        DialogShortcutUp create = DialogShortcutUp.Companion.newInstance(1, title, R.drawable.shortcut_vip_icon2, R.drawable.selector_vip_yellow_fill);
        create.show(getChildFragmentManager(), "meiti_dialogshortcutup");
        create.setListener(new DialogShortcutListener() {
            @Override
            public void createShortcut(String shortTitle, int drawableId) {
                // The shortcut reopens MeitiIndexActivity for this course and subject at page 0,
                // flagged as launched from a shortcut and keyed by "vip_" plus the course id.
                Intent intent = new Intent(getActivity(), MeitiIndexActivity.class);
                intent.putExtra("course_id", mCourseId);
                intent.putExtra("page_index", 0);
                intent.putExtra("subject_id", mSubjectId);
                intent.putExtra("is_shortcut", true);
                LauncherUtil.addShortcut(getActivity(), "vip_" + mCourseId, shortTitle, drawableId, intent);
            }
        });
    }

    /**
     * Serializable group of either chapters or live items under a class type id and name. The
     * first constructor fills the chapter list, the second the live list, and isOpen starts true.
     */
    public static class CourseByClassType implements Serializable {
        public String id;
        public String name;
        public List<Chapter> ChapterTypeList;
        public List<LiveInfo> LivingTypeList;
        public boolean isOpen = true;

        public CourseByClassType(String id, String name, List<Chapter> ChapterTypeList) {
            this.id = id;
            this.name = name;
            this.ChapterTypeList = ChapterTypeList;
        }

        public CourseByClassType(String id, String name, List<LiveInfo> LivingTypeList, boolean isOpen) {
            this.id = id;
            this.name = name;
            this.LivingTypeList = LivingTypeList;
        }
    }
}
