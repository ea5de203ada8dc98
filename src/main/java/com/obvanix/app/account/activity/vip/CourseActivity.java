package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterDownLoadActivity;
import com.obvanix.app.account.activity.protocol.ProtocolSetPersonInfo;
import com.obvanix.app.account.vip.activity.VipListActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.MyVipBaseFragment;
import com.obvanix.app.account.bean.AnnounceCount;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.ClassInfoBean;
import com.obvanix.app.account.bean.SaveExamBean;
import com.obvanix.app.account.bean.SleepEvent;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.bean.VipExaBean;
import com.obvanix.app.account.bean.VipExaChoiceBean;
import com.obvanix.app.account.bean.VipExaDateBean;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.dialog.BuySuccessDialog;
import com.obvanix.app.account.dialog.DialogAnnounce;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.HintWrapDialog;
import com.obvanix.app.account.event.ReminderEvent;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.fragment.VipChapterFragment;
import com.obvanix.app.account.fragment.VipLiveFragment;
import com.obvanix.app.account.fragment.VipPaperFragment;
import com.obvanix.app.account.fragment.VipRetryFragment;
import com.obvanix.app.account.fragment.VipServiceFragment;
import com.obvanix.app.account.net.callback.BaseNetCallback;
import com.obvanix.app.account.net.ApiClient;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.question.adapter.QuestionViewPagerAdapter;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.AppUtils;
import com.obvanix.app.account.util.DateFormatUtils;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.view.ExamSubjectPop;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的vip课程
 */
public class CourseActivity extends AppBaseActivity {

    @BindView(R.id.vip_tv_head_left1)
    ImageView mTopHeaderBack;
    @BindView(R.id.vip_tv_head_right1)
    TextView mTopHeaderMenu;
    @BindView(R.id.vip_base_head1)
    RelativeLayout mTopHeaderLayout;
    @BindView(R.id.vip_base_ll_meng)
    LinearLayout mViewMeng;

    @BindView(R.id.vip_base_title)
    TextView mBottomHeaderTitle;
    @BindView(R.id.vip_tab)
    TabLayout mBottomHeaderTab;
    @BindView(R.id.vip_base_head)
    RelativeLayout mBottomHeaderLayout;
    @BindView(R.id.vip_tv_head_left)
    ImageView mBottomHeaderBack;
    @BindView(R.id.vip_tv_head_right)
    TextView mBottomHeaderMenu;
    @BindView(R.id.view_select)
    View mBottomHeaderViewSelect;

    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.ll_viewpager_bg)
    LinearLayout mViewPagerBg;


    @BindView(R.id.vip_base_title1)
    TextView mTopHeaderTitle;


    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    String courseId;
    private ClassBean classBean;
    private ArrayList<String> tabTitles;
    private ArrayList<Fragment> fragments;

    private VipExaBean examBean;
    private int currentPage = 0;
    String subjectId = "";
    String medal;
    boolean isService;
    boolean isPurchaseSuccess;//是否显示胜利购买显示
    boolean isExpired;
    int unreadCount = 0;
    boolean isLoading = true;
    private int headHeight;  //滚动的距离
    private int baseViewHeight;  //底部容器（mbase）的高度
    private boolean isFirstLayout = true;
    private DialogCenter signDialog;
    boolean needExam;
    final ClassInfoBean allClassItem = new ClassInfoBean("-1", "全部班型", true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(R.attr.theme_my_vip_service_top_bg1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        parseIntent(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load refreshes the unread count itself, so onResume refreshes it only after
        // loading has finished.
        if (!isLoading) loadUnreadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupTabs(ArrayList<Fragment> fragments, final int currentPage) {

        if (fragments.size() == 1) {
            mBottomHeaderTab.setVisibility(View.GONE);
            return;
        } else {
            mBottomHeaderTab.setVisibility(View.VISIBLE);
        }
        mBottomHeaderTab.setupWithViewPager(mViewPager);
        mBottomHeaderTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mBottomHeaderViewSelect.setVisibility(View.GONE);
        AppUtils.setTabIndicator(mBottomHeaderTab, mBottomHeaderViewSelect, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A pending sign prompt for the previous course is closed before the new intent reloads
        // everything.
        if (signDialog != null && signDialog.isShowing())
            signDialog.dismiss();
        parseIntent(intent);
    }


    private void parseIntent(Intent intent) {
        mTopHeaderLayout.setVisibility(View.GONE);
        mBottomHeaderTab.setVisibility(View.GONE);
        bShowHeadView(false);
        // headHeight is the 46dp distance headMove scrolls and the extra height added to the base
        // view.
        headHeight = AppUtils.dp2px(46);
        courseId = intent.getStringExtra("course_id");
        String title = intent.getStringExtra("title");
        isPurchaseSuccess = intent.getBooleanExtra("isZero", false);
        medal = intent.getStringExtra("medal");
        isService = intent.getBooleanExtra("is_service", false);
        // With no course_id extra, a serialized classBean extra must be present; its id and title
        // are used instead.
        if (TextUtils.isEmpty(courseId)) {
            classBean = (ClassBean) intent.getSerializableExtra("classBean");
            courseId = classBean.course_id;
            title = classBean.title;
        }
        setTopTitle(title);
        loadCourseDetail();
    }

    private void setTopTitle(String title) {
        mTopHeaderLayout.setVisibility(View.VISIBLE);
        mTopHeaderLayout.setBackgroundResource(R.drawable.my_vip_service_top_bg2);
        mTopHeaderTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTopHeaderTitle.setText(TextUtils.isEmpty(title) ? "我的vip" : title);
        mBottomHeaderLayout.setVisibility(View.GONE);
        mTopHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadCourseDetail() {
        mEmptyLoading.showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("course_id", courseId);
        mActivityCall = ApiClient.Companion.getInstance().request(R.string.url_my_vip_detail, params, new BaseNetCallback() {

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ClassBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(Object o) {
                applyCourseDetail((ClassBean) o);
            }

            private void applyCourseDetail(ClassBean classBean) {
                mEmptyLoading.setVisibility(View.GONE);
                CourseActivity.this.classBean = classBean;
                examBean = new VipExaBean();
                examBean.subject_list = classBean.subject_list;
                initCourseViews();
                loadUnreadCount();
                // isLoading is cleared only after the views are built, so onResume cannot request
                // the count before the fragments exist.
                isLoading = false;
            }

            @Override
            public void onFail() {
                super.onFail();
                mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        loadCourseDetail();
                    }
                });
            }
        });
    }

    private void initCourseViews() {

        // expire_time is compared in seconds, so the current time in milliseconds is divided by
        // 1000 first. The expired branch runs before the sleep check, so an expired course is
        // never closed for sleeping.
        if (System.currentTimeMillis() / 1000 > classBean.expire_time) {
            isExpired = true;
            showExpiredDialog();
        } else if (classBean.sleep_status == 1) {
            ToastBetter.show("课程正在休眠", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        setupBottomHeader();
        setupSubjects();
        checkSignProtocol();
        showPurchaseSuccess();
        showAlertDialog();
    }

    /**
     * Zeroing every content count leaves setupFragments with only the VIP服务 tab for an expired
     * course.
     */
    private void showExpiredDialog() {
        classBean.room_count = 0;
        classBean.video_count = 0;
        classBean.chapter_amount = 0;
        classBean.recording_count = 0;
        classBean.paper_count = 0;
        // This dialog is held in a local, not the signDialog field, so onNewIntent does not
        // dismiss it.
        DialogCenter signDialog = new DialogCenter(this, 2, "课程已于" + DateFormatUtils.format(classBean.expire_time, "y年M月d日") + "过期，仅支持VIP服务部分功能，敬请谅解。", new String[]{"稍后", "购买新课"}, false, new OnDialogListener() {

            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                Intent intent = new Intent(CourseActivity.this, VipListActivity.class);
                intent.putExtra("isVip", true);
                startActivity(intent);
            }
        }, R.color.vip_color1);
        signDialog.setMessageColor(R.color.more_gray_color);
    }

    private void showPurchaseSuccess() {
        if (isPurchaseSuccess) {
            new BuySuccessDialog(this, "恭喜您成功购买 " + classBean.title, medal, true);
        }
    }

    private void checkSignProtocol() {
        // An expired course skips signing altogether. An unsigned course gets the prompt and its
        // announcement waits; otherwise the announcement is shown at once.
        if (isExpired || classBean == null) return;
        if (classBean.need_sign_protocol == 0) {
            showAnnounce();
        } else {
            signDialog = new DialogCenter(this, 2, "为了保障您的服务权益，请签署协议", new String[]{"取消", "去签署"}, false, false, new OnDialogListener() {

                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    // Declining to sign closes the course screen, so the course cannot be used
                    // unsigned.
                    finish();
                }

                @Override
                public void onRightButton() {
                    Intent intent = new Intent(CourseActivity.this, ProtocolSetPersonInfo.class);
                    intent.putExtra("bSign", false);
                    intent.putExtra("id", classBean.protocol_sign_id);
                    intent.putExtra("sign_seq", classBean.sign_seq);
                    intent.putExtra("title", classBean.title);
                    startActivityForResult(intent, 273);
                }
            });

        }
    }

    private void showAnnounce() {
        // An announcement is shown only when the latest news item carries an id.
        if (classBean != null && classBean.latest_news != null && classBean.latest_news.id != null) {
            DialogAnnounce commonDialog = new DialogAnnounce(this, courseId, classBean.latest_news);
            commonDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK brings the prompt back. classBean is not reloaded here,
        // so need_sign_protocol still holds its old value.
        if (requestCode == 273) {
            if (resultCode != RESULT_OK) {
                checkSignProtocol();
                showAnnounce();
            }
        }
    }

    private void setupBottomHeader() {
        mBottomHeaderLayout.setVisibility(View.VISIBLE);
        mBottomHeaderTitle.setText(TextUtils.isEmpty(classBean.title) ? "我的vip" : classBean.title);
        mBottomHeaderTitle.setVisibility(View.VISIBLE);
        mBottomHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBottomHeaderMenu.setText(" ");
        mBottomHeaderMenu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.my_vip_head_down_icon), null, null, null);
        mBottomHeaderMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab titles double as keys here, so each title must match the string added in
                // setupFragments exactly.
                if (tabTitles == null || classBean == null) return;
                // Only 回看, 视频 and 章节课 open the download screen; they differ only in course_type.
                if (TextUtils.equals("回看", tabTitles.get(currentPage))) {
                    Intent intent = new Intent(CourseActivity.this, ChapterDownLoadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", classBean.course_id);
                    bundle.putString("coursename", classBean.title);
                    bundle.putBoolean("fromvip", true);
                    bundle.putString("mSubjectID", subjectId);
                    bundle.putString("course_type", "downback");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (TextUtils.equals("视频", tabTitles.get(currentPage))) {
                    Intent intent = new Intent(CourseActivity.this, ChapterDownLoadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", classBean.course_id);
                    bundle.putString("coursename", classBean.title);
                    bundle.putBoolean("fromvip", true);
                    bundle.putString("mSubjectID", subjectId);
                    bundle.putString("course_type", "downrecord");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (TextUtils.equals("章节课", tabTitles.get(currentPage))) {
                    Intent intent = new Intent(CourseActivity.this, ChapterDownLoadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", classBean.course_id);
                    bundle.putString("coursename", classBean.title);
                    bundle.putBoolean("fromvip", true);
                    bundle.putString("mSubjectID", subjectId);
                    bundle.putString("course_type", "downchapter");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    private void setupFragments(String courseId, final String subjectId, int roomcount, int videocount, int chaptercount, int recordingCount, int paper) {
        // The base height is read only on the first call. Later calls would otherwise pick up the
        // height already raised by the last line of this method, and it would grow on every
        // subject change.
        if (isFirstLayout) {
            isFirstLayout = false;
            baseViewHeight = mBaseView.getHeight();
        }
        setHeaderHeight(baseViewHeight);

        // Each rebuild starts back on the first page, so the menu state is reset for index 0
        // below.
        currentPage = 0;
        this.subjectId = subjectId;
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        if (classBean != null && classBean.class_list != null && classBean.class_list.size() > 0
                && !classBean.class_list.contains(allClassItem)) {
            classBean.class_list.add(classBean.class_list.size(), allClassItem);
        }
        if (roomcount != 0) {
            VipLiveFragment roomFragment = VipLiveFragment.newInstance(courseId, subjectId, classBean.class_teacher_info, classBean.class_list, classBean.last_access_time, classBean.title);
            fragments.add(roomFragment);
            tabTitles.add("直播");
        }
        if (videocount != 0) {
            VipRetryFragment videoFragment = VipRetryFragment.newInstance(courseId, subjectId, classBean.class_teacher_info, classBean.class_list, classBean.last_access_time, classBean.title);
            fragments.add(videoFragment);
            tabTitles.add("回看");
        }
        if (chaptercount != 0) {
            VipChapterFragment chapterFragment = VipChapterFragment.newInstance(courseId, subjectId, classBean.title, classBean.class_teacher_info, false, null, classBean.last_access_time, classBean.title);
            fragments.add(chapterFragment);
            tabTitles.add("章节课");
        }
        if (recordingCount != 0) {
            VipChapterFragment videoFragment = VipChapterFragment.newInstance(courseId, subjectId, classBean.title, classBean.class_teacher_info, true, classBean.class_list, classBean.last_access_time, classBean.title);
            fragments.add(videoFragment);
            tabTitles.add("视频");
        }
        if (paper != 0) {
            VipPaperFragment paperFragment = VipPaperFragment.newInstance(courseId, subjectId, classBean.class_teacher_info, null);
            fragments.add(paperFragment);
            tabTitles.add("试卷");
        }
        // VIP服务 is added on every path, so there is always at least one page and it is always the
        // last one.
        VipServiceFragment serverFragment = VipServiceFragment.newInstance(courseId, subjectId, classBean.class_teacher_info, classBean);
        fragments.add(serverFragment);
        tabTitles.add("VIP服务");

        mEmptyLoading.setVisibility(View.GONE);
        // With more than one page the tabs take the title's place; a single page shows the title
        // and no tabs.
        mBottomHeaderTitle.setVisibility(fragments.size() > 1 ? View.GONE : View.VISIBLE);

        QuestionViewPagerAdapter pagerAdapter = new QuestionViewPagerAdapter(getSupportFragmentManager(), fragments, true);
        pagerAdapter.setListItems(tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(-1);
        if (fragments.size() > 1) {
            setupTabs(fragments, currentPage);
            // With several tabs every page is kept alive, so switching tabs does not rebuild the
            // fragments.
            mViewPager.setOffscreenPageLimit(tabTitles.size());
        } else {
            mBottomHeaderTab.setVisibility(View.GONE);
        }
        updateMenuVisibility(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateMenuVisibility(currentPage);
                if (fragments.get(position) instanceof MyVipBaseFragment) {
                    ((MyVipBaseFragment) fragments.get(position)).panelLocation();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // is_service opens the page at the last child index, since VIP服务 is the last page added.
        if (isService && mViewPager.getChildCount() > 0) {
            int item = mViewPager.getChildCount() - 1 >= 0 ? mViewPager.getChildCount() - 1 : 0;
            mViewPager.setCurrentItem(item);
        }

        // Worked number: the 46dp scroll range is 138px at 3x density, so a 1000px base becomes
        // 1138px. The extra height lets the view scroll up under the top header.
        setHeaderHeight(baseViewHeight + headHeight);
    }

    /**
     * The height is changed only while both headers are showing, which is the only layout where
     * headMove scrolls.
     */
    private void setHeaderHeight(int height) {
        if (mTopHeaderLayout.getVisibility() == View.VISIBLE && mBottomHeaderLayout.getVisibility() == View.VISIBLE) {
            ((FrameLayout.LayoutParams) mBaseView.getLayoutParams()).height = height;
        }
    }

    private void updateMenuVisibility(int position) {
        // These tabs have no download menu. INVISIBLE rather than GONE keeps the header layout
        // from shifting when pages change.
        boolean show = TextUtils.equals("VIP服务", tabTitles.get(position)) ||
                TextUtils.equals("试卷", tabTitles.get(position)) ||
                TextUtils.equals("直播", tabTitles.get(position));
        mBottomHeaderMenu.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * ratio runs from 0 to 1 and scales the 46dp headHeight; at 0.5 the view scrolls 23dp. Above
     * 0.9 the bottom header shows its own back button and the top bar switches to its
     * no-background theme.
     */
    public void headMove(float ratio) {
        if (mTopHeaderLayout.getVisibility() == View.VISIBLE && mBottomHeaderLayout.getVisibility() == View.VISIBLE) {
            mBaseView.scrollTo(0, (int) (headHeight * ratio));
            if (ratio > 0.9) {
                initTopBarColor(R.attr.theme_my_vip_service_top_no_bg1);
                mBottomHeaderBack.setVisibility(View.VISIBLE);
                mBottomHeaderViewSelect.setBackgroundResource(R.drawable.vip_service_zhe_icon1);
            } else {
                mBottomHeaderBack.setVisibility(View.INVISIBLE);
                mBottomHeaderViewSelect.setBackgroundResource(R.drawable.vip_service_zhe_icon);
                initTopBarColor(R.attr.theme_my_vip_service_top_bg1);
            }
        }
    }

    /**
     * A trailing entry with an empty id is the "全部科目" placeholder. It is removed before the list
     * is handed to the exam screen.
     */
    public void turnExamine() {
        if (examBean.choice_info != null && examBean.choice_info.subject_list != null && examBean.choice_info.subject_list.size() > 0) {
            List<SubjectBean> list = examBean.choice_info.subject_list;
            SubjectBean bean = list.get(list.size() - 1);
            if (TextUtils.isEmpty(bean.id)) {
                list.remove(bean);
            }
        }

        Intent intent = new Intent(CourseActivity.this, VipExamineActivity.class);
        intent.putExtra("examBean", examBean);
        intent.putExtra("course_id", classBean.course_id);
        startActivity(intent);
    }

    private void setupSubjects() {
        // When an exam date is required, subjects come from the chosen exam date, not from the
        // course, so the course subject list is cleared.
        if (classBean.need_exam_date != 0 && !isExpired) {
            examBean.subject_list = null;
            needExam = true;
            setupExamHeader();
            checkExamDate();
        } else {
            needExam = false;
            // The subject picker appears only with two or more subjects. A single subject, or an
            // expired course, shows the whole course with no subject filter.
            if (examBean.subject_list != null && examBean.subject_list.size() > 1
                    && !isExpired) {
                setupSubjectHeader();
                addAllSubject(examBean.subject_list);
                // With no earlier choice, the last item is selected, which is the "全部科目" entry
                // addAllSubject has just appended.
                if (selectedSubject == null) {
                    selectedSubject = examBean.subject_list.get(examBean.subject_list.size() - 1);
                    selectedSubject.isSelect = true;
                }
                selectSubject(selectedSubject);

            } else {
                mTopHeaderLayout.setVisibility(View.GONE);
                setupFragments(classBean.course_id, "", classBean.room_count, classBean.video_count, classBean.chapter_amount, classBean.recording_count, classBean.paper_count);
            }
        }
    }

    private void checkExamDate() {
        // An exam date was never set, on the server or locally. The full course is shown and the
        // exam setup screen is opened at once.
        if (classBean.has_set_exam == 0 && !MySharedPreferences.getInstance().getBoolean("IS_EXAM", false)) {
            setupFragments(classBean.course_id, "", classBean.room_count, classBean.video_count, classBean.chapter_amount, classBean.recording_count, classBean.paper_count);
            mTopHeaderTitle.setText("全部");
            turnExamine();

        } else {
            loadExamDates();
        }
    }

    private void loadExamDates() {
        mEmptyLoading.showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", classBean.course_id);
        mActivityCall = ApiClient.Companion.getInstance().request(R.string.url_get_exa_vip_date, params, new BaseNetCallback() {

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipExaBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(Object o) {
                applyExamDates((VipExaBean) o);
            }

            private void applyExamDates(VipExaBean vipExaBean) {
                mEmptyLoading.setVisibility(View.GONE);
                fillChoiceInfo(vipExaBean);
                examBean = vipExaBean;
                applySubjectChoice(examBean.choice_info, true);
            }

            @Override
            public void onFail() {
                super.onFail();
                mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        mEmptyLoading.showLoading();
                        loadExamDates();
                    }
                });
            }
        });
    }

    /**
     * choice_info is always replaced, so stale picks never survive. The first date with is_select
     * == 1 wins. With no dates, or none selected, subject_list stays null, which later shows the
     * whole course.
     */
    private void fillChoiceInfo(VipExaBean vipExaBean) {
        vipExaBean.choice_info = new VipExaChoiceBean();
        List<SaveExamBean> exam_dates = vipExaBean.exam_dates;
        if (exam_dates == null || exam_dates.size() == 0) return;
        // This loop variable hides the examBean field inside the loop.
        for (SaveExamBean examBean : exam_dates) {
            if (examBean.is_select == 1) {
                vipExaBean.choice_info.subject_list = examBean.subject_list;
                vipExaBean.choice_info.exam_date = new VipExaDateBean();
                vipExaBean.choice_info.exam_date.year = examBean.year;
                vipExaBean.choice_info.exam_date.month = examBean.month;
                break;
            }
        }
    }

    private void setupSubjectHeader() {
        mBottomHeaderViewSelect.setBackgroundResource(R.drawable.vip_service_zhe_icon);
        mTopHeaderLayout.setBackgroundResource(0);
        mTopHeaderLayout.setVisibility(View.VISIBLE);
        mBottomHeaderBack.setVisibility(View.INVISIBLE);
        mTopHeaderTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTopHeaderTitle.setText("");
        showHideRight("", R.drawable.vip_exam_more_icon, new ItemListener() {
            @Override
            public void onSelectItems(int item) {
                if (examBean == null) return;
                showSubjectPop(mTopHeaderLayout, examBean.subject_list);
            }
        });
    }

    private void setupExamHeader() {
        mBottomHeaderViewSelect.setBackgroundResource(R.drawable.vip_service_zhe_icon);
        mTopHeaderLayout.setBackgroundResource(0);
        mTopHeaderLayout.setVisibility(View.VISIBLE);
        mBottomHeaderBack.setVisibility(View.INVISIBLE);
        mTopHeaderTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTopHeaderTitle.setText("");
        showHideRight("", R.drawable.vip_exam_more_icon, new ItemListener() {
            @Override
            public void onSelectItems(int item) {
                if (examBean.choice_info == null || examBean.choice_info.subject_list == null
                        || examBean.choice_info.subject_list.size() == 0) {
                    turnExamine();
                } else {
                    showSubjectPop(mTopHeaderLayout, examBean.choice_info.subject_list);
                }
            }
        });
    }

    @Override
    public void showHideRight(String rightString, int res, final ItemListener listener) {
        mTopHeaderMenu.setVisibility(View.VISIBLE);

        if (rightString == null || TextUtils.isEmpty(rightString)) {
            // Empty text hides the menu, but a non-zero icon below makes it visible again, so an
            // icon-only menu still shows.
            mTopHeaderMenu.setVisibility(View.GONE);
        } else {
            mTopHeaderMenu.setVisibility(View.VISIBLE);
            mTopHeaderMenu.setText(rightString);
        }

        if (res != 0) {
            mTopHeaderMenu.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(res);
            mTopHeaderMenu.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        if (listener != null) {
            mTopHeaderMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectItems(0);
                }
            });
        }

    }

    public void initRightBg(int res) {
        if (res != 0) {
            Drawable drawable = getResources().getDrawable(res);
            mTopHeaderMenu.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * An entry with an empty id stands for "all subjects". It is appended only when the last entry
     * has a real id, so repeated calls do not add it twice.
     */
    public void addAllSubject(List<SubjectBean> subjectBeens) {

        if (subjectBeens == null || subjectBeens.size() == 0) {
            return;
        }
        if (!TextUtils.isEmpty(subjectBeens.get(subjectBeens.size() - 1).id)) {
            subjectBeens.add(new SubjectBean("", "全部科目", false));
        }
    }

    ExamSubjectPop examPop;

    private void showSubjectPop(View view, List<SubjectBean> list) {
        if (list == null) {
            return;
        }
        initRightBg(R.drawable.vip_exam_close_set_icon);
        if (examPop == null) {
            examPop = new ExamSubjectPop(this, needExam);
            examPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    initRightBg(R.drawable.vip_exam_more_icon);
                    mViewMeng.setVisibility(View.GONE);
                }
            });
        }
        // The dim overlay stays up while the popup is open; the dismiss listener and a subject
        // pick both hide it.
        mViewMeng.setVisibility(View.VISIBLE);
        // This is the same once-only placeholder rule as addAllSubject, applied to whichever list
        // the popup shows.
        if (!TextUtils.isEmpty(list.get(list.size() - 1).id)) {
            list.add(new SubjectBean("", "全部科目", false));
        }
        examPop.showPop(view, list);
    }

    //判断是否有选中科目
    SubjectBean selectedSubject;

    /**
     * The saved isExamId picks the subject. If nothing matches, the first subject is chosen and
     * saved. When isInit is false, a matching saved subject does not rebuild the pages.
     */
    private void applySubjectChoice(VipExaChoiceBean exaChoiceInfo, boolean isInit) {
        if (exaChoiceInfo == null || exaChoiceInfo.subject_list == null || exaChoiceInfo.subject_list.size() == 0) {
            mTopHeaderTitle.setText("全部科目");
            setupFragments(classBean.course_id, "", classBean.room_count, classBean.video_count, classBean.chapter_amount, classBean.recording_count, classBean.paper_count);
            return;
        }
        addAllSubject(exaChoiceInfo.subject_list);
        String examId = MySharedPreferences.getInstance().getString("isExamId", "-1");
        selectedSubject = null;
        for (SubjectBean selectSubBean : exaChoiceInfo.subject_list) {
            if (examId.equals(selectSubBean.id)) {
                selectedSubject = selectSubBean;
                break;
            }
        }
        if (selectedSubject == null) {
            selectedSubject = exaChoiceInfo.subject_list.get(0);
            selectSubject(selectedSubject);
            MySharedPreferences.getInstance().putString("isExamId", selectedSubject.id);
        } else if (isInit) {
            selectSubject(selectedSubject);
        }
    }

    /**
     * An empty id selects the whole course totals. A real id uses that subject's counts, except
     * recordings, which always come from the course.
     */
    private void selectSubject(SubjectBean subject) {
        mTopHeaderTitle.setText(subject.name);
        if (TextUtils.isEmpty(subject.id)) {
            setupFragments(classBean.course_id, "", classBean.room_count, classBean.video_count, classBean.chapter_amount, classBean.recording_count, classBean.paper_count);
        } else {
            setupFragments(classBean.course_id, subject.id, subject.room_count, subject.video_count, subject.chapter_amount, classBean.recording_count, subject.paper_count);
        }
    }

    /**
     * Nothing is requested until the fragments exist, because the count is pushed straight into
     * them.
     */
    private void loadUnreadCount() {
        if (courseId == null || fragments == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        ApiClient.Companion.getInstance().request(R.string.url_get_annouce_unread_count, params, new BaseNetCallback() {

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<AnnounceCount>>() {
                }.getType();
            }

            @Override
            public void onSuccess(Object o) {
                applyUnreadCount((AnnounceCount) o);
            }

            private void applyUnreadCount(AnnounceCount announceCount) {
                unreadCount = announceCount.count;
                if (fragments == null || fragments.size() <= 0) return;
                for (Fragment fragment : fragments) {
                    if (fragment instanceof MyVipBaseFragment) {
                        ((MyVipBaseFragment) fragment).updateUnReadCount(unreadCount);
                    }
                }
            }
        });
    }

    /**
     * New exam dates rebuild choice_info, which is posted on to other subscribers. The subject
     * choice is applied 200 ms later without isInit, so an unchanged saved subject keeps the
     * current pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<SaveExamBean> list) {
        examBean.exam_dates = list;
        fillChoiceInfo(examBean);
        EventBus.getDefault().post(examBean.choice_info);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applySubjectChoice(examBean.choice_info, false);
            }
        }, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipExaBean vipExaBean) {
        examBean = vipExaBean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectBean bean) {
        if (examPop != null) {
            examPop.dismiss();
            mViewMeng.setVisibility(View.GONE);
        }
        selectedSubject = bean;
        selectSubject(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReminderEvent reminderEvent) {
        // Every page that supports reminders is asked to refresh them with the course subject_id.
        for (Fragment friend : fragments) {
            if (friend instanceof MyVipBaseFragment) {
                ((MyVipBaseFragment) friend).requestReminder(classBean.subject_id);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SleepEvent sleepEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipProtocol vipProtocol) {
        if (classBean != null && !TextUtils.isEmpty(vipProtocol.id) && !TextUtils.isEmpty(classBean.protocol_sign_id)) {
            return;
        }
    }

    public void showAlertDialog() {
        // The hint is shown once: the flag is set to "1" before showing. Its bottom margin is
        // 50dp, or 95dp when both headers are visible.
        if ("0".equals(MySharedPreferences.getInstance().getString("vip_meng", "0"))) {
            int bottomMargin=AppUtils.dp2px(50);
            if(mTopHeaderLayout.getVisibility()==View.VISIBLE&&mBottomHeaderLayout.getVisibility()==View.VISIBLE){
                bottomMargin=AppUtils.dp2px(95);
            }
            MySharedPreferences.getInstance().putString("vip_meng", "1");
            HintWrapDialog hintWrapDialog = new HintWrapDialog(this, R.style.meng_dialog, Gravity.TOP | Gravity.CENTER_HORIZONTAL, true,false,bottomMargin);
            hintWrapDialog.setImageView(R.drawable.vip_search_alert_icon);
            hintWrapDialog.setCancelable(true);
            hintWrapDialog.setCanceledOnTouchOutside(true);
            hintWrapDialog.show();
        }
    }

}
