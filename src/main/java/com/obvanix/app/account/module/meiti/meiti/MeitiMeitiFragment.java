/*
 * Shows one subject's practice dashboard: an ad banner, totals and accuracy from the server, and
 * rows of shortcut buttons built from a server-supplied button config. Arguments are read in
 * onCreate and views are bound in onCreateView. onActivityCreated then sizes the header and adds
 * the banner fragment before the ad request, so the fragment exists when the ads arrive.
 * Statistics are fetched again on every onResume and on each PaperConfigEvent. Each fetch rebuilds
 * the button rows, records mLastState and submitStatBean for the last-practice area, and every
 * button tap is routed by its type code to a screen or a toast.
 */
package com.obvanix.app.account.module.meiti.meiti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.AnswerReportActivity;
import com.obvanix.app.account.activity.EveryDaySettingActivity;
import com.obvanix.app.account.question.activity.PaperCollectActivity;
import com.obvanix.app.account.activity.PaperErrorActivity;
import com.obvanix.app.account.activity.PaperTabActivity;
import com.obvanix.app.account.activity.PaperVipTabActivity;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.SubjectHistoryActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.paperstory.PaperStoryActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.question.bean.Intelligence;
import com.obvanix.app.account.bean.MeitiSubmitStatBean;
import com.obvanix.app.account.bean.ktlin.PaperConfigEvent;
import com.obvanix.app.account.dialog.DialogShortcutUp;
import com.obvanix.app.account.dialog.MiniDownDialog;
import com.obvanix.app.account.fragment.BannerFragment;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.DialogShortcutListener;
import com.obvanix.app.account.listener.MiniPopListener;
import com.obvanix.app.account.module.laboratory.LaboratoryShowActivity;
import com.obvanix.app.account.module.meiti.MockExamActivity;
import com.obvanix.app.account.module.rank.RankIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.LauncherUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.CircleProgressBar;
import com.obvanix.app.account.view.MyHoriScrollView;
import com.obvanix.app.account.view.MyScrollBarView;
import com.obvanix.app.account.view.MyScrollView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MeitiMeitiFragment extends AppBaseFragment {
    /**
     * Only the VIP paper list and the mock exam screen receive this id.
     */
    String courseId;
    /**
     * Sent with the ad request and the statistics request and passed to most launched screens; the
     * value "0" stops getNetData from fetching, and newIntent replaces it at runtime.
     */
    String subjectId;
    @BindView(R.id.meiti_meiti_header_view)
    RelativeLayout mHeaderView;
    @BindView(R.id.ll_shuati)
    LinearLayout mLinearShuaTi;
    @BindView(R.id.ll_paper)
    LinearLayout mLinearPaper;
    @BindView(R.id.meiti_meiti_all_num)
    TextView mAllNum;
    @BindView(R.id.meiti_meiti_continus_day)
    TextView mContinusDay;
    @BindView(R.id.meiti_meiti_scrollview)
    MyScrollView mScrollView;
    @BindView(R.id.meiti_meiti_circleprogressbar)
    CircleProgressBar mCircleProgressBar;
    @BindView(R.id.meiti_meiti_last_text_icon)
    ImageView mLastIcon;
    @BindView(R.id.meiti_meiti_last_text_text)
    TextView mLastText;
    @BindView(R.id.meiti_meiti_all_minute)
    TextView mAllMinute;
    @BindView(R.id.meiti_meiti_rank)
    TextView mRank;
    @BindView(R.id.horiScrollView)
    MyHoriScrollView horiScrollView;
    @BindView(R.id.myScrollBarView)
    MyScrollBarView myScrollBarView;
    @BindView(R.id.space_view)
    Space spaceView;
    @BindView(R.id.meiti_top_mini_more)
    ImageButton meitiTopMiniMore;
    @BindView(R.id.linear_content)
    FrameLayout mLinearContent;
    /**
     * Only decides which statistics event the close button logs.
     */
    private boolean bFromCourseClass;
    /**
     * Created on the first tap of the more button and reused after that.
     */
    private MiniDownDialog miniDownPop;

    /**
     * Replaced on every initBanner call; parseCenterAdd hands the filtered ads to whichever
     * instance is current.
     */
    private BannerFragment mBannerFragment;

    @BindView(R.id.tv_meiti_tag)
    TextView mTvMeiTiTag;

    /**
     * The bundle keys written here must match the ones onCreate reads back.
     */
    public static MeitiMeitiFragment newInstance(String course_id,String subject_id,boolean bFromCourseClass) {
        MeitiMeitiFragment fragment = new MeitiMeitiFragment();
        Bundle args = new Bundle();
        args.putString("course_id", course_id);
        args.putString("subject_id", subject_id);
        args.putBoolean("bFromCourseClass",bFromCourseClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null and the flag stays false.
        if (getArguments() != null) {
            subjectId = getArguments().getString("subject_id");
            courseId = getArguments().getString("course_id");
            bFromCourseClass = getArguments().getBoolean("bFromCourseClass");
        }
    }

    /**
     * Set by initData from the last submission and read when the last-practice area is tapped;
     * with 0 the tap launches nothing.
     */
    private int mLastState = 0;//0:无  1：继续做题  2：查看报告

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meiti_meiti, container, false);
        // The binder is kept in unBind, a field inherited from the base fragment.
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is made as tall as the status bar plus 46dp, so its bar content sits below
        // the status bar.
        ViewGroup.LayoutParams layoutParams = mHeaderView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        mHeaderView.setLayoutParams(layoutParams);

        // The spacer is 4dp taller than the header, giving 50dp plus the status bar.
        ViewGroup.LayoutParams layoutParams1 = spaceView.getLayoutParams();
        layoutParams1.height = BaseUtil.dip2px(50) + BaseUtil.getStatusBarHeight();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spaceView.setLayoutParams(layoutParams1);

        // The cast assumes the banner container's parent is a LinearLayout. The margin works out
        // to minus the status bar height; for example, a 50dp spacer of 150px plus a 72px status
        // bar gives 150 - 222 = -72px, which pulls the container up over the spacer by exactly the
        // status bar height.
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mLinearContent.getLayoutParams();
        layoutParams2.topMargin = BaseUtil.dip2px(50) - layoutParams1.height;
        mLinearContent.setLayoutParams(layoutParams2);



        // The banner fragment has to be created before the ad request, because the ad callback
        // writes into mBannerFragment.
        initBanner();
        applyNetBannerWork();
    }

    private void initBanner() {
        // This uses the activity's fragment manager, not the child manager. Any fragment already
        // tagged "TAB20" is removed first, so repeated calls from newIntent do not stack banners.
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of the change being dropped if the activity is recreated.
        mBannerFragment = new BannerFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment oldBanner = getActivity().getSupportFragmentManager().findFragmentByTag("TAB20");
        if (oldBanner != null) {
            fragmentTransaction.remove(oldBanner);
        }
        fragmentTransaction.add(R.id.linear_content, mBannerFragment, "TAB20");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach keeps the subscription alive for the
        // whole time the fragment is attached, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The bar is only bound once the view has been created, so it may still be null here.
        if (mCircleProgressBar != null) {
            mCircleProgressBar.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaperConfigEvent message) {
        getNetData();
    }



    public void applyNetBannerWork() {
        // The ad list is requested for the current subject. The call is kept in mFragmentCall, a
        // field inherited from the base fragment.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "2");
        params.put("subject_id", subjectId);
        params.put("position", "8");
        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_getads, params, new NetListener<List<AdBean>>() {
            @Override
            @NotNull
            public Type needType() {
                // Generic types are erased at runtime, so the TypeToken gives Gson the full
                // wrapped list type to parse into.
                return new TypeToken<NetGsonBean<List<AdBean>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<AdBean> responsebody) {
                // Only ads whose biz_type JumpActivityUtils can navigate to are kept; if none
                // remain, parseCenterAdd collapses the banner area.
                List<AdBean> supportList = new ArrayList<>();
                for (AdBean item : responsebody) {
                    if (JumpActivityUtils.Companion.isSupportJump(item.biz_type)) {
                        supportList.add(item);
                    }
                }
                parseCenterAdd(supportList);
            }

            @Override
            public void onOver() {
                super.onOver();
            }

        });
    }

    /**
     * Code 12 sends the user to the login screen; every other error code is ignored.
     */
    private void initErrorView(int errorCode) {
            if (errorCode == 12) {
                LoginPageActivity.startLoginMainActivity(getActivity());
            }
    }

   /**
    * Receives a list that onSuccess built as an ArrayList, which is what makes the cast in the
    * last line hold.
    */
   private void parseCenterAdd(List<AdBean> adDates) {
       ViewGroup.LayoutParams layoutParams = mLinearContent.getLayoutParams();
       if (adDates != null && adDates.size() > 0) {
           // The height keeps a 360:82 ratio to the screen width, multiplying before dividing so
           // integer maths loses little; a 1080px screen gives 1080 * 82 / 360 = 246px.
           layoutParams.height = BaseUtil.getScreenWidth(mActivity) * 82 / 360;
           mLinearContent.setBackgroundResource(R.drawable.meiti_meiti_img_area_bg);
       } else {
           // With no ads the container takes no space and its background is fully transparent.
           layoutParams.height = 0;
           mLinearContent.setBackgroundColor(Color.parseColor("#00000000"));
       }
       mLinearContent.setLayoutParams(layoutParams);
       // The banner is updated even when the list is empty, so old ads are cleared from it.
       mBannerFragment.notifyDataSetChanged((ArrayList<AdBean>) adDates, 1);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen refreshes the totals, the accuracy ring and the buttons.
        getNetData();
    }

    /**
     * Holds the latest statistics response and stays null until the first success; the
     * last-practice tap reads the submission id and name from it.
     */
    MeitiSubmitStatBean submitStatBean;

    private void getNetData() {
        // A subject id of "0" means there is nothing to load, and the current views are left as
        // they are.
        if(subjectId.equals("0")){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("subject_id", subjectId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_tk_get_submit_stat, params, new NetListener<MeitiSubmitStatBean>() {

            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<MeitiSubmitStatBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(MeitiSubmitStatBean responsebody) {
                // The bean is saved before initData runs, so mLastState never points at a missing
                // bean.
                submitStatBean = responsebody;
                initData(responsebody);
            }

            @Override
            public void onError(int errorCode, String errorString) {
                initErrorView(errorCode);
            }

        });
    }

    private void initData(MeitiSubmitStatBean bean) {
        // The response can arrive after the fragment has left its activity; touching the views or
        // the inflater then would fail.
        if (!isAdded()) {
            return;
        }
        // Makes the section title text bold through the paint rather than through a font.
        mTvMeiTiTag.getPaint().setFakeBoldText(true);


        addView(bean);


        mAllNum.setText("做题总数 " + bean.getTotal_cnt() + " 道");
        mContinusDay.setText("累计练习 " + bean.getDays() + " 天");
        // The sum is divided by 60 so that it reads in minutes.
        mAllMinute.setText("总时间 " + bean.getDuration_sum() / 60 + " 分钟");

        mCircleProgressBar.setIsPointAnim(false);
        mCircleProgressBar.setDrawble(R.drawable.service_study_progress_point);
        // This guard avoids dividing by zero. For 45 right out of 60, sweep is 0.75 for the sweep
        // angle and sweep2 is 75 for the integer percentage progress.
        if (bean.getTotal_cnt() > 0) {
            float sweep = ((float) bean.getRight_cnt()) / bean.getTotal_cnt();
            int sweep2 = (int)(((float) bean.getRight_cnt()) / bean.getTotal_cnt()*100);
            mCircleProgressBar.setProgress(sweep2);
            // The ring is animated from zero up to the progress value that was just set.
            mCircleProgressBar.animationToProgress(0, mCircleProgressBar.getProgress());
            mCircleProgressBar.initSweepAngle(sweep);
        } else {
            mCircleProgressBar.setProgress(0f);
            mCircleProgressBar.animationToProgress(0, 0f);
            mCircleProgressBar.initSweepAngle(0);
        }
        // An empty submission id means the user has no earlier practice, so the text is centred
        // without an icon and taps do nothing.
        if (bean.getLast_submit_id().equals("")) {
            mLastText.setText("暂无上次练习，快去做题吧");
            mLastText.setGravity(Gravity.CENTER);
            mLastIcon.setVisibility(View.GONE);
            mLastState = 0;
        } else {
            mLastText.setGravity(Gravity.CENTER_VERTICAL);
            mLastIcon.setVisibility(View.VISIBLE);
            // A finish flag of 0 offers to continue the practice (state 1); any other value offers
            // the report (state 2).
            if (bean.getLast_submit_finish() == 0) {//未完成
                mLastIcon.setImageResource(R.drawable.meiti_meiti_last_do_icon);
                mLastText.setText("上次练习：  " + bean.getLast_submit_name());
                mLastState = 1;
            } else {//完成
                mLastIcon.setImageResource(R.drawable.meiti_meiti_last_look_icon);
                mLastText.setText("查看报告：  " + bean.getLast_submit_name());
                mLastState = 2;
            }
        }

        // The listener is set again on every load. The scroll offset, capped at 250, becomes the
        // alpha of the blue header, so for example a scroll of 100 gives alpha 100 out of 255.
        // Offsets under 20 leave the header fully transparent so no faint tint shows near the top.
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY > 250) {
                    scrollY = 250;
                }
                mHeaderView.setBackgroundColor(Color.argb(scrollY, 0x2a, 0xa9, 0xff));//0x2aa9ff
                if(scrollY<20){
                    mHeaderView.setBackgroundColor(Color.parseColor("#00000000"));
                }

            }
        });

    }


    /**
     * Both button rows are cleared and refilled from the server config, keeping only types that
     * isSupport accepts. Each cell is a quarter of the first row's current width, so four cells
     * fill the visible row and later ones overflow the horizontal scroller.
     */
    private void addView(final MeitiSubmitStatBean bean) {
        mLinearShuaTi.removeAllViews();
        mLinearPaper.removeAllViews();
        int width = mLinearShuaTi.getWidth() / 4;
        List<Intelligence> intelligence = new ArrayList<>();
        List<Intelligence> paperIntelligence = new ArrayList<>();
        for (int i = 0; i < bean.getButton_config().intelligence.size(); i++) {
            if (isSupport(bean.getButton_config().intelligence.get(i).getType())) {
                intelligence.add(bean.getButton_config().intelligence.get(i));
            }
        }
        for (int i = 0; i < bean.getButton_config().paper.size(); i++) {
            if (isSupport(bean.getButton_config().paper.get(i).getType())) {
                paperIntelligence.add(bean.getButton_config().paper.get(i));
            }
        }

        // Beyond four paper buttons the row overflows, so the custom scroll bar gets the visible
        // width and the full content width. For example, six buttons on a 1000px row give 250px
        // cells and 1500px of content, and the horizontal scroller drives the bar's position.
        if (paperIntelligence.size() > 4) {
            myScrollBarView.setVisibility(View.VISIBLE);
            myScrollBarView.init(R.drawable.btn_blue_solid_corner, mLinearShuaTi.getWidth(), paperIntelligence.size() * width, 18);
            horiScrollView.setOnScrollListener(new MyHoriScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollX) {
                    myScrollBarView.setScrollTo(scrollX);
                }
            });

        } else {
            myScrollBarView.setVisibility(View.GONE);
        }


        for (int i = 0; i < intelligence.size(); i++) {
            final Intelligence info = intelligence.get(i);
            // The view is inflated with no parent, so the XML root's layout params are dropped and
            // the width must be set explicitly below.
            @SuppressLint("InflateParams")
            View view = getLayoutInflater().inflate(R.layout.item_button_config, null, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap hands the button's type and config to the type-based dispatcher
                    // below.
                    MeitiMeitiFragment.this.onClick(info.getType(), info);
                }
            });
            TextView tvName = view.findViewById(R.id.tv_config);
            tvName.setText(info.getName());
            HttpBetter.applyShowImage(getActivity(), info.getIcon_url(), (ImageView) view.findViewById(R.id.iv_config));
            mLinearShuaTi.addView(view);
        }
        for (int i = 0; i < paperIntelligence.size(); i++) {
            final Intelligence info = paperIntelligence.get(i);
            @SuppressLint("InflateParams")
            View view = getLayoutInflater().inflate(R.layout.item_button_config, null, false);
            View mNewIocn = view.findViewById(R.id.new_icon);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            // A paper button of type "9" shows a new badge until the saved flag hasGoToPaperStory
            // becomes true.
            if (info.getType().equals("9")) {
                boolean hasGoToPaperStory = MySharedPreferences.getInstance().getBoolean("hasGoToPaperStory", false);
                mNewIocn.setVisibility(hasGoToPaperStory ? View.GONE : View.VISIBLE);
            } else {
                mNewIocn.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved and the badge hidden before navigating, so the badge stays
                    // gone on later rebuilds.
                    if (info.getType().equals("9")) {
                        MySharedPreferences.getInstance().putBoolean("hasGoToPaperStory", true);
                        mNewIocn.setVisibility(View.GONE);
                    }

                    MeitiMeitiFragment.this.onClick(info.getType(), info);
                }
            });
            TextView tvName = view.findViewById(R.id.tv_config);
            tvName.setText(info.getName());
            HttpBetter.applyShowImage(getActivity(), info.getIcon_url(), (ImageView) view.findViewById(R.id.iv_config));
            mLinearPaper.addView(view);
        }


    }

    /**
     * Accepts "1" through "9" and "100"; any other type is dropped from both rows, so the server
     * can send types this screen does not handle.
     */
    private boolean isSupport(String id) {
        if (id.equals("100")) {
            return true;
        } else if (id.equals("1")) {
            return true;
        } else if (id.equals("2")) {
            return true;
        } else if (id.equals("3")) {
            return true;
        } else if (id.equals("4")) {
            return true;
        } else if (id.equals("5")) {
            return true;
        } else if (id.equals("6")) {
            return true;
        } else if (id.equals("7")) {
            return true;
        } else if (id.equals("8")) {
            return true;
        } else if (id.equals("9")) {
            return true;
        } else if (id.equals("100")) {
            return true;
        }
        return false;
    }

    /**
     * Sets the shared origin marker in BaseApplication before any branch runs, even for branches
     * that only show a toast. Each branch logs its own statistics event before it opens a screen.
     */
    private void onClick(String id, Intelligence info) {
        Intent intent = new Intent();
        BaseApplication.fromOrgin="34#&&#美题页-快速功能选择区（导航）-icon区按钮";
        if (id.equals("100")) {
            UmengStatistic.onEventMap("meiti_everyday_btn");
            // Type "100": when today's practice is already submitted only a toast appears.
            // Otherwise, without a saved practice config the user goes to the settings screen, and
            // with one a QuestionActivity of type 21 opens, using the subject id as the paper id.
            if (info.getHas_practise_submit() == 1) {
                ToastBetter.show("今天已经完成练习了，明日再来吧~", Toast.LENGTH_SHORT);
            } else {
                if (info.getHas_practise_config() == 0) {
                    intent.setClass(getContext(), EveryDaySettingActivity.class);
                    intent.putExtra("fromHome", true);
                    intent.putExtra("subject_id", subjectId);
                    getContext().startActivity(intent);
                } else {
                    intent.setClass(getContext(), QuestionActivity.class);
                    intent.putExtra("paperId", subjectId);
                    intent.putExtra("title", "每日一练");
                    intent.putExtra("type", 21);
                    intent.putExtra("subject_id", subjectId);
                    getContext().startActivity(intent);
                }
            }

        } else if (id.equals("1")) {
            UmengStatistic.onEventMap("meiti_vipexam_btn");
            // Types "1" to "3" open paper lists; "2" and "3" share PaperTabActivity and differ
            // only in the type extra.
            intent.setClass(getContext(), PaperVipTabActivity.class);
            intent.putExtra("course_id", courseId);
            intent.putExtra("subject_id", subjectId);
            getContext().startActivity(intent);
        } else if (id.equals("2")) {
            UmengStatistic.onEventMap("meiti_oldexam_btn");
            intent.setClass(getContext(), PaperTabActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("subject_id", subjectId);
            getContext().startActivity(intent);
        } else if (id.equals("3")) {
            UmengStatistic.onEventMap("meiti_imitativeexam_btn");
            intent.setClass(getContext(), PaperTabActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("subject_id", subjectId);
            getContext().startActivity(intent);
        } else if (id.equals("4")) {
            UmengStatistic.onEventMap("meiti_exam_btn");
            // Type "4" opens the mock exam with both the course id and the subject id.
            intent.setClass(getActivity(), MockExamActivity.class);
            intent.putExtra("course_id", courseId);
            intent.putExtra("subject_id", subjectId);
            startActivity(intent);
        } else if (id.equals("5")) {
            UmengStatistic.onEventMap("meiti_textbook_btn");
            // Types "5" to "7" share one screen and pass their own type as Center_Type. The
            // subject key here is the capitalized "Subject_id", unlike the other extras, so the
            // reading side must use the same spelling.
            intent.setClass(getContext(), MeiTiTypeActivity.class);
            intent.putExtra("Center_Type", "5");
            intent.putExtra("Subject_id", subjectId);
            startActivity(intent);

        } else if (id.equals("6")) {
            UmengStatistic.onEventMap("meiti_testingpoint_btn");
            intent.setClass(getContext(), MeiTiTypeActivity.class);
            intent.putExtra("Center_Type", "6");
            intent.putExtra("Subject_id", subjectId);
            startActivity(intent);
        } else if (id.equals("7")) {
            UmengStatistic.onEventMap("meiti_errorprone_btn");
            intent.setClass(getContext(), MeiTiTypeActivity.class);
            intent.putExtra("Center_Type", "7");
            intent.putExtra("Subject_id", subjectId);
            startActivity(intent);
        } else if (id.equals("8")) {//即将上线
                ToastBetter.show("即将上线，敬请期待~", Toast.LENGTH_SHORT);
            } else if (id.equals("9")) {
                // Type "9" opens the paper store screen with no extras.
                UmengStatistic.onEventMap("meiti_papermall_icon");
                Intent intent1 = new Intent(getActivity(), PaperStoryActivity.class);
                startActivity(intent1);
            }
        }

    /**
     * Handles the fixed layout views bound by ButterKnife; the server-built buttons go through the
     * private onClick instead.
     */
    @OnClick({R.id.meiti_meiti_book_collect_layout, R.id.meiti_meiti_book_error_layout, R.id.meiti_meiti_last_layout, R.id.meiti_meiti_rank,R.id.meiti_top_mini_close, R.id.meiti_top_mini_more,R.id.meiti_meiti_book_history_layout})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.meiti_meiti_book_collect_layout:
                UmengStatistic.onEventMap("meiti_collect_btn");
                intent.setClass(getContext(), PaperCollectActivity.class);
                // Collect, error and history all receive the subject id under the key "id".
                intent.putExtra("id",subjectId);
                startActivity(intent);
                break;
            case R.id.meiti_meiti_book_error_layout:
                UmengStatistic.onEventMap("meiti_error_btn");
                intent.setClass(getContext(), PaperErrorActivity.class);
                intent.putExtra("id",subjectId);
                startActivity(intent);
                break;
            case R.id.meiti_meiti_book_history_layout:
                UmengStatistic.onEventMap("meiti_record_btn");
                intent.setClass(getContext(), SubjectHistoryActivity.class);
                intent.putExtra("id",subjectId);
                startActivity(intent);
                break;
            case R.id.meiti_meiti_last_layout: // 上次练习区域
                // States 1 and 2 are only set after submitStatBean has been stored, so the bean is
                // present in both branches; state 0 falls through and launches nothing.
                switch (mLastState) {
                    case 1: //接着做题
                        UmengStatistic.onEventMap("meiti_continue_btn");
                        intent.setClass(getContext(), QuestionActivity.class);
                        intent.putExtra("paperId", submitStatBean.getLast_submit_id());
                        intent.putExtra("title", submitStatBean.getLast_submit_name());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    case 2: //查看报告
                        UmengStatistic.onEventMap("meiti_view_btn");
                        intent.setClass(getContext(), AnswerReportActivity.class);
                        intent.putExtra("submitId", submitStatBean.getLast_submit_id());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.meiti_meiti_rank://打开排行
                UmengStatistic.onEventMap("meiti_charts_btn");
                // The ranking screen opens on rank type 2 with today's view selected.
                Intent intent1=new Intent(getContext(), RankIndexActivity.class);
                intent1.putExtra("rank_type",2);
                intent1.putExtra("isToday",true);
                startActivity(intent1);
                break;
            case R.id.meiti_top_mini_close:
                // The close event depends on whether the screen was opened from a course class;
                // either way the host activity then handles a back press.
                if(bFromCourseClass)
                    UmengStatistic.onEventMap("vipclass_close_btn");
                else
                    UmengStatistic.onEventMap("meiti_close_btn");

                getActivity().onBackPressed();
                break;
            case R.id.meiti_top_mini_more:
                openMiniPop();
                break;
            default:
                break;
        }
    }

    /**
     * Only menu item 1 does anything: it opens the shortcut dialog.
     */
    private void openMiniPop() {
        if (null == miniDownPop) {
            miniDownPop = new MiniDownDialog(getActivity(), new MiniPopListener() {
                @Override
                public void itemClick(int parem) {
                    if (parem == 1) {
                        openShortcutDialog();
                    }
                }
            });
        }
        miniDownPop.show();
    }

    private void openShortcutDialog() {
        // The listener is attached right after show; it only runs later, when the user confirms
        // the dialog.
        final DialogShortcutUp dialog = DialogShortcutUp.Companion.newInstance(3, "美题", R.drawable.shortcut_meiti_icon, R.drawable.btn_blue_gradient_corner);
        dialog.show(getChildFragmentManager(), "meiti_dialogshortcutup");
        dialog.setListener(new DialogShortcutListener() {
            @Override
            public void createShortcut(String finalName, int finalPosition) {
                // The shortcut relaunches a subject screen with the is_shortcut flag. Its id is
                // "meiti_" plus the subject id (subject 15 gives "meiti_15"), so each subject gets
                // a different shortcut id.
                Intent shortcutIntent = new Intent(getActivity(), LaboratoryShowActivity.class);
                String packageName = subjectId;
                shortcutIntent.putExtra("subject_id", packageName);
                shortcutIntent.putExtra("is_shortcut", true);
                LauncherUtil.addShortcut(getActivity(), "meiti_" + packageName, finalName, finalPosition, shortcutIntent);
            }
        });
    }

    /**
     * Switches the subject and reloads only the banner when the host activity is still alive. The
     * statistics and buttons for the new subject load on the next onResume or PaperConfigEvent.
     */
    public void newIntent(String subjectId) {
        this.subjectId=subjectId;
        if(!BaseUtil.isDestroyed(mActivity)){
            initBanner();
            applyNetBannerWork();
        }
    }
}
