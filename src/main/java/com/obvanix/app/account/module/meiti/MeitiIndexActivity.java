/*
 * Shows a VIP course's home screen. It fetches the course detail for the course_id extra, then
 * builds a pager whose pages depend on whether the course has expired, is sleeping, has no content
 * or has content. onCreate and onNewIntent both read the extras and start the request. The success
 * callback runs initView, which picks a layout type for setupViewPager; setupViewPager records
 * which optional pages exist so that isSelectMeiTi can turn a bottom tab number into a pager
 * position. Plan-menu callbacks go to the plan fragment, and a login event starts a fresh fetch.
 */
package com.obvanix.app.account.module.meiti;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.studyplan.StudyPlanFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.QueMengDialog;
import com.obvanix.app.account.event.EventLoginSuccess;
import com.obvanix.app.account.fragment.PlanStudyMoreFragment;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.module.meiti.listen.MeitiListenFragment;
import com.obvanix.app.account.module.meiti.meiti.MeitiMeitiFragment;
import com.obvanix.app.account.module.meiti.vipservice.MeitiVipIndexFragment;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.BaseNoScrollViewPager;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.vip.activity.VipListActivity;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MeitiIndexActivity extends BetterActivity implements PlanStudyMoreFragment.OnListener{
    /**
     * The three layout types passed to setupViewPager: expired gives only the VIP page, NO_CLASS
     * gives meiti and VIP, and HAS_ALL gives every page.
     */
    private static final int EXPIRE_TIME = 0x111;
    private static final int NO_CLASS = 0x222;
    private static final int HAS_ALL = 0x333;
    /**
     * Whether the current adapter holds the listen page and the plan page. isSelectMeiTi relies on
     * both flags to find where the meiti and VIP pages sit.
     */
    private boolean isHaveListen = false;
    private boolean isHaveStudyFragment = false;
    /**
     * Tab number 0 to 3 from the page_index extra, or -1 when the launcher gave none. It is used
     * as a tab number, not a pager position.
     */
    int index;
    private boolean isShortcut;
    /**
     * Last course detail from the server; null until the first successful response.
     */
    private ClassBean mClassData;
    private MeitiListenFragment mListenFragment;
    private MeitiMeitiFragment mMeitiFragment;
    private StudyPlanFragment studyPlanFragment;
    @BindView(R.id.meiti_index_loading)
    LoadingEmptyView mLoading;
    @BindView(R.id.meiti_index_viewpager)
    BaseNoScrollViewPager mViewpager;
    @BindView(R.id.meiti_index_tab_layout)
    LinearLayout mTabLayout;
    @BindView(R.id.meiti_index_tab_listen_icon)
    ImageView mTabListenIcon;
    @BindView(R.id.meiti_index_tab_listen_txt)
    TextView mTabListenTxt;
    @BindView(R.id.meiti_index_tab_plan_icon)
    ImageView mTabPlanIcon;
    @BindView(R.id.meiti_index_tab_plan_txt)
    TextView mTabPlanTxt;
    @BindView(R.id.meiti_index_tab_meiti_icon)
    ImageView mTabMeitiIcon;
    @BindView(R.id.meiti_index_tab_meiti_txt)
    TextView mTabMeitiTxt;
    @BindView(R.id.meiti_index_tab_vip_icon)
    ImageView mTabVipIcon;
    @BindView(R.id.meiti_index_tab_vip_txt)
    TextView mTabVipTxt;
    @BindView(R.id.meiti_index_tab_listen_layout)
    LinearLayout mTabListenLayout;
    @BindView(R.id.meiti_index_tab_plan_layout)
    LinearLayout mTabPlanLayout;
    @BindView(R.id.study_loading)
    ProgressBar mStudyLoading;

    /**
     * The intent being served. onNewIntent replaces it so that later reads of course_id, type and
     * page_index use the newest launch.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, or the bound views would not exist
        // yet.
        setContentView(R.layout.activity_meiti_index);
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .init();
        ButterKnife.bind(this);
        // Registered before the request so a login that finishes while this screen is open reloads
        // the detail; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The loader stays up until the request answers; initView, initErrorView or onFail then
        // replaces it.
        mLoading.showLoading();
        intent = getIntent();
        // initData must run before the response arrives, because initView reads index and
        // onBackPressed reads isShortcut.
        initData();
        getMyVipDetail();
        BaseUtil.logTrack("6");
    }

    private void showMengDialog() {
        // The preference reads true until this method writes false, so the dialog is built only on
        // the first HAS_ALL load with no requested tab.
        boolean notShowMeng = MySharedPreferences.getInstance().getBoolean("shortcut_vip", true);
        if (notShowMeng) {
            MySharedPreferences.getInstance().putBoolean("shortcut_vip", false);
            QueMengDialog meng=new QueMengDialog(this, R.drawable.vip_shortcut_meng);
            // Places the dialog at the top-right corner, with dp offsets converted to pixels for
            // this screen's density.
            meng.setTheme(Gravity.TOP|Gravity.RIGHT, 0, BaseUtil.dip2px(45f), BaseUtil.dip2px(10f), 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mLoading.showLoading();
        // Reloads from scratch: the loader is shown again and a new adapter replaces the old one
        // once the response arrives.
        this.intent = intent;
        initData();
        getMyVipDetail();
    }

    private void initData() {
        index = intent.getIntExtra("page_index",-1);
        isShortcut = intent.getBooleanExtra("is_shortcut", false);
    }

    /**
     * Maps the four bottom tabs to tab numbers 0 to 3. The floating plan icon counts its click,
     * then jumps to the plan tab only when a plan page exists.
     */
    @OnClick({R.id.study_loading, R.id.meiti_index_tab_listen_layout, R.id.meiti_index_tab_plan_layout, R.id.meiti_index_tab_meiti_layout, R.id.meiti_index_tab_vip_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.meiti_index_tab_listen_layout:
                isSelectMeiTi(0);
                break;
            case R.id.meiti_index_tab_plan_layout:
                isSelectMeiTi(1);
                break;
            case R.id.meiti_index_tab_meiti_layout:
                isSelectMeiTi(2);
                break;
            case R.id.meiti_index_tab_vip_layout:
                isSelectMeiTi(3);
                break;
            case R.id.study_loading:
                UmengStatistic.onEventMap("vipclass_plan_floaticon");
                if (isHaveStudyFragment) {
                    isSelectMeiTi(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Repaints the status bar, highlights the chosen tab's icon and text, greys the other three,
     * then turns the tab number into a pager position. Dark status-bar text is used only on the
     * plan tab.
     */
    private void isSelectMeiTi(int selectPosition) {
        int position = 0;
        switch (selectPosition) {
            case 0:
                ImmersionBar.with(this)
                        .keyboardEnable(false)
                        .statusBarDarkFont(false)
                        .init();
                position = 0;
                mTabListenIcon.setImageResource(R.drawable.meiti_index_tab_listen_select_icon);
                mTabListenTxt.setTextColor(getResources().getColor(R.color.vip_gold));
                mTabPlanIcon.setImageResource(R.drawable.meiti_index_tab_plan_noselect_icon);
                mTabPlanTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mTabMeitiIcon.setImageResource(R.drawable.meiti_index_tab_meiti_noselect_icon);
                mTabMeitiTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mTabVipIcon.setImageResource(R.drawable.meiti_index_tab_vip_noselect_icon);
                mTabVipTxt.setTextColor(getResources().getColor(R.color.gray_color));
                // The floating plan icon shows on the listen and VIP tabs, and only when a plan
                // page exists.
                mStudyLoading.setVisibility(isHaveStudyFragment ? View.VISIBLE : View.GONE);
                break;
            case 1:
                ImmersionBar.with(this)
                        .keyboardEnable(false)
                        .statusBarDarkFont(true)
                        .init();
                UmengStatistic.onEventMap("vipclass_plan_tabicon");
                position = 1;
                mTabListenIcon.setImageResource(R.drawable.meiti_index_tab_listen_noselect_icon);
                mTabListenTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mTabPlanIcon.setImageResource(R.drawable.meiti_index_tab_plan_select_icon);
                mTabPlanTxt.setTextColor(getResources().getColor(R.color.rank_green));
                mTabMeitiIcon.setImageResource(R.drawable.meiti_index_tab_meiti_noselect_icon);
                mTabMeitiTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mTabVipIcon.setImageResource(R.drawable.meiti_index_tab_vip_noselect_icon);
                mTabVipTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mStudyLoading.setVisibility(View.GONE);
                break;
            case 2:
                ImmersionBar.with(this)
                        .keyboardEnable(false)
                        .statusBarDarkFont(false)
                        .init();
                UmengStatistic.onEventMap("vipclass_meiti_page");
                // Meiti's page index depends on which optional pages come before it. NO_CLASS has
                // no listen page, so meiti is 0. HAS_ALL without a plan page puts it at 1, and
                // with a plan page at 2.
                if (!isHaveStudyFragment) {
                    if (!isHaveListen) {
                        position = 0;
                    } else {
                        position = 1;
                    }

                } else {
                    if (!isHaveListen) {
                        position = 0;
                    } else {
                        position = 2;
                    }
                }
                mTabListenIcon.setImageResource(R.drawable.meiti_index_tab_listen_noselect_icon);
                mTabListenTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mTabPlanIcon.setImageResource(R.drawable.meiti_index_tab_plan_noselect_icon);
                mTabPlanTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mTabMeitiIcon.setImageResource(R.drawable.meiti_index_tab_meiti_select_icon);
                mTabMeitiTxt.setTextColor(getResources().getColor(R.color.meiti_main_blue_color));
                mTabVipIcon.setImageResource(R.drawable.meiti_index_tab_vip_noselect_icon);
                mTabVipTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mStudyLoading.setVisibility(View.GONE);
                break;
            case 3:
                ImmersionBar.with(this)
                        .keyboardEnable(false)
                        .statusBarDarkFont(false)
                        .init();
                UmengStatistic.onEventMap("vipclass_service_page");
                // VIP comes after meiti, so each case is one more than the meiti position. For
                // example, HAS_ALL without a plan page gives listen 0, meiti 1 and VIP 2, so tab 3
                // goes to position 2.
                if (!isHaveStudyFragment) {
                    if (!isHaveListen) {
                        position = 1;
                    } else {
                        position = 2;
                    }
                } else {
                    if (!isHaveListen) {
                        position = 1;
                    } else {
                        position = 3;
                    }
                }
                mTabListenIcon.setImageResource(R.drawable.meiti_index_tab_listen_noselect_icon);
                mTabListenTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mTabPlanIcon.setImageResource(R.drawable.meiti_index_tab_plan_noselect_icon);
                mTabPlanTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mTabMeitiIcon.setImageResource(R.drawable.meiti_index_tab_meiti_noselect_icon);
                mTabMeitiTxt.setTextColor(getResources().getColor(R.color.gray_color));
                mTabVipIcon.setImageResource(R.drawable.meiti_index_tab_vip_select_icon);
                mTabVipTxt.setTextColor(getResources().getColor(R.color.vip_gold));
                mStudyLoading.setVisibility(isHaveStudyFragment ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
        mViewpager.setCurrentItem(position);
    }

    @Override
    public void share() {
        // Each PlanStudyMoreFragment callback is forwarded to the plan fragment. It does nothing
        // until a plan page has been created.
        if (studyPlanFragment != null)
            studyPlanFragment.share();
    }

    @Override
    public void save() {
        if (studyPlanFragment != null)
            studyPlanFragment.save();
    }

    @Override
    public void change() {
        if (studyPlanFragment != null)
            studyPlanFragment.change();
    }

    @Override
    public void about() {
        if (studyPlanFragment != null)
            studyPlanFragment.about();
    }

    /**
     * Posts the course_id extra to the VIP detail endpoint. The parsed ClassBean reaches onSuccess
     * already unwrapped from its NetGsonBean envelope.
     */
    private void getMyVipDetail() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("course_id", intent.getStringExtra("course_id"));
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_my_vip_detail, hashMap, new NetListener<ClassBean>() {
            @NotNull
            @Override
            public Type needType() {
                // Gson needs the full generic envelope type, which a TypeToken subclass keeps at
                // runtime.
                return new TypeToken<NetGsonBean<ClassBean>>() {
                }.getType();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(ClassBean o) {
                // The detail is stored before initView, because initView and setupViewPager read
                // every field from it.
                mClassData = o;
                initView();
            }

            @Override
            public void onFail() {
                super.onFail();
                // A transport failure swaps the loader for an empty page with a network-error
                // message and image; no retry is scheduled here.
                mLoading.showEmptyPage("网络出错了，请检查网络连接...", R.drawable.meiti_neterror_img);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onError(int code, String msg) {
                initErrorView(code);
            }

        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initErrorView(int code) {
        mLoading.setVisibility(View.GONE);
        if (code == 400) {
            ToastBetter.show("当前账号没有该VIP课", Toast.LENGTH_SHORT);
            onBackPressed();
        } else if (code == 12) {
            LoginPageActivity.startLoginMainActivity(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        // The response can arrive after the activity has gone, so nothing is built then.
        if (BaseUtil.isDestroyed(this))
            return;
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
            // expire_time is in seconds, so the clock is divided from milliseconds to seconds
            // before comparing. An expire_time lower than the current second count means expired,
            // and the expired branch wins over the sleeping and content checks.
            if (System.currentTimeMillis() / 1000 > mClassData.expire_time) {
                setupViewPager(EXPIRE_TIME);
                // The message shows the expiry date formatted as year, month and day. The right
                // button opens the VIP course list with isVip set, and the left button only
                // dismisses the dialog.
                DialogCenter dialog = new DialogCenter(this, 2, "课程已于" + DateUtilsKt.getDateString(mClassData.expire_time, "y年M月d日") + "过期，仅支持VIP服务部分功能，敬请谅解。", new String[]{"稍后", "购买新课"}, false, new OnDialogListener() {
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        Intent intent = new Intent(MeitiIndexActivity.this, VipListActivity.class);
                        intent.putExtra("isVip", true);
                        startActivity(intent);
                    }

                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }
                }, R.color.vip_color1);
                dialog.setMessageColor(R.color.more_gray_color);
            } else {
                // A sleeping course is not shown at all: the user sees a toast and the screen
                // closes.
                if (mClassData.sleep_status == 1) {
                    ToastBetter.show("课程正在休眠",Toast.LENGTH_SHORT);
                    onBackPressed();
                } else {
                    // A course counts as empty only when its plan list and all four counts are
                    // zero; any single nonzero value gives the full layout.
                    if (mClassData.course_plan.size() == 0 && mClassData.room_count == 0 && mClassData.video_count == 0 && mClassData.chapter_amount == 0
                            && mClassData.recording_count == 0) {
                        setupViewPager(NO_CLASS);
                    } else {
                        setupViewPager(HAS_ALL);
                        // The first-use dialog is offered only when no tab was requested by the
                        // launcher.
                        if (index == -1) {
                            showMengDialog();
                        }
                    }
                }
            }
        }

    }

    /**
     * Inner class so it can use this activity's fragment manager. Its pages are built up front by
     * setupViewPager and returned by position.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public MyViewPagerAdapter() {
            // With this behaviour only the page on screen reaches the resumed state; the other
            // pages stop at started.
            super(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Each page's id is its fragment's own, so the adapter built by a reload does not find the
         * previous adapter's pages under the same tag and shows its new ones.
         */
        @Override
        public long getItemId(int position) {
            return mFragmentList.get(position).hashCode();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }

    /**
     * TYPE is one of EXPIRE_TIME, HAS_ALL or NO_CLASS. The order of addFragment calls fixes each
     * page's position: HAS_ALL gives listen, plan (only when not isZiKao), meiti, vip; NO_CLASS
     * gives meiti, vip; EXPIRE_TIME gives vip only. The flags that isSelectMeiTi maps tabs by are
     * set afresh for each load.
     */
    private void setupViewPager(int TYPE) {
        isHaveListen = false;
        isHaveStudyFragment = false;
        MyViewPagerAdapter adapter = new MyViewPagerAdapter();
        MeitiVipIndexFragment vipIndexFragment;
        switch (TYPE) {
            case EXPIRE_TIME:
                vipIndexFragment = MeitiVipIndexFragment.newInstance(mClassData, mClassData.top_subject_id, false);
                adapter.addFragment(vipIndexFragment);
                mTabLayout.setVisibility(View.GONE);
                break;
            case HAS_ALL:
                isHaveListen = true;
                // The type extra goes to the listen page and is 0 when the launcher did not set
                // it.
                mListenFragment = MeitiListenFragment.newInstance(mClassData, intent.getIntExtra("type", 0), mClassData.top_subject_id);
                adapter.addFragment(mListenFragment);
                mTabListenLayout.setVisibility(View.VISIBLE);
                if (!BaseApplication.getInstance().isZiKao()) {
                    studyPlanFragment = StudyPlanFragment.Companion.newInstance(mClassData.top_subject_id);
                    adapter.addFragment(studyPlanFragment);
                    isHaveStudyFragment = true;
                    mTabPlanLayout.setVisibility(View.VISIBLE);
                    // The VIP page's last argument is true only when a plan page precedes it.
                    vipIndexFragment = MeitiVipIndexFragment.newInstance(mClassData, mClassData.top_subject_id, true);
                }else{
                    mTabPlanLayout.setVisibility(View.GONE);
                    vipIndexFragment = MeitiVipIndexFragment.newInstance(mClassData, mClassData.top_subject_id, false);
                }
                mMeitiFragment = MeitiMeitiFragment.newInstance(mClassData.course_id,mClassData.top_subject_id,true);
                adapter.addFragment(mMeitiFragment);
                adapter.addFragment(vipIndexFragment);
                mTabLayout.setVisibility(View.VISIBLE);
                break;
            case NO_CLASS:
                mMeitiFragment = MeitiMeitiFragment.newInstance(mClassData.course_id,mClassData.top_subject_id,true);
                adapter.addFragment(mMeitiFragment);
                vipIndexFragment = MeitiVipIndexFragment.newInstance(mClassData, mClassData.top_subject_id, false);
                adapter.addFragment(vipIndexFragment);
                mTabListenLayout.setVisibility(View.GONE);
                mTabPlanLayout.setVisibility(View.GONE);
                mTabLayout.setVisibility(View.VISIBLE);
                // The meiti tab is highlighted here as well; isSelectMeiTi below repaints it when
                // called.
                mTabMeitiIcon.setImageResource(R.drawable.meiti_index_tab_meiti_select_icon);
                mTabMeitiTxt.setTextColor(getResources().getColor(R.color.meiti_main_blue_color));
                break;
            default:
                break;
        }
        mViewpager.setAdapter(adapter);
        mViewpager.setOffscreenPageLimit(TYPE);
        // The starting tab is chosen from index. The expired layout has one page and no tab bar,
        // so it stays on page 0 and isSelectMeiTi is not called. For example, NO_CLASS with index
        // -1 selects tab 2, which maps to position 0.
        switch (TYPE) {
            case NO_CLASS:
                if (index == -1) {
                    isSelectMeiTi(2);
                } else {
                    isSelectMeiTi(3);
                }
                break;
            case HAS_ALL:
                if (index == -1) {
                    isSelectMeiTi(0);
                } else {
                    // A HAS_ALL load honours the requested tab number directly; isSelectMeiTi
                    // converts it to a pager position.
                    isSelectMeiTi(index);
                }
                break;
            default:
                break;
        }
    }

    public boolean isExamine() {
        // False before the first response, and afterwards true only when need_exam_date is
        // nonzero.
        return mClassData != null && mClassData.need_exam_date != 0;
    }

    public static void toMeitiIndexActivity(Activity activity, String courseID) {
        // Same as the jihua overload with the flag false.
        toMeitiIndexActivity(activity, courseID, false);
    }

    /**
     * Opens this screen for a course with a slide-in transition. No page_index is set, so the
     * default tab is used.
     */
    public static void toMeitiIndexActivity(Activity activity, String courseID, boolean isJihua) {
        Intent intent = new Intent(activity, MeitiIndexActivity.class);
        intent.putExtra("course_id", courseID);
        intent.putExtra("jihua", isJihua);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_normal);
    }

    /**
     * Like the other launchers, but also passes a type that reaches the listen page.
     */
    public static void toMeitiIndexActivity(Activity activity, String courseID, int type) {
        Intent intent = new Intent(activity, MeitiIndexActivity.class);
        intent.putExtra("course_id", courseID);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_normal);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        // When launched from a shortcut, the main screen is started first so closing this one
        // returns into the app.
        if (isShortcut) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
        // Used by the error and sleeping paths as well as the back key, so every exit gets the
        // slide-out animation.
        overridePendingTransition(R.anim.activity_normal, R.anim.activity_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginSuccess event) {
            // A successful login fetches the detail again, which rebuilds the pager with the new
            // account's data.
            getMyVipDetail();
    }
}
