/*
 * Shows one user's profile page, either a plain user's card or a teacher's page with four tabbed
 * sub-pages, chosen by the server's become_anchor value. onCreate sizes the header bars, fetches a
 * global switch and wires the back buttons; the first onResume then calls initData, which decides
 * whether the profile is the viewer's own and requests the user record. When that record arrives,
 * setUserInfor fills the views, builds the tabs for teachers and sets up the sliding panel whose
 * offset fades the header in and the content out. Follow toggles change the shown state before the
 * request returns and flip it back on failure. A shared-ceremony reward is claimed after a WeChat
 * share event or any activity result, guarded by bHadShare.
 */
package com.obvanix.app.account.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.FocusActivity;
import com.obvanix.app.account.activity.mine.PersonalInfoActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageInfoActivity;
import com.obvanix.app.account.activity.mine.UserMedalLeverActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.CommTagApiBean;
import com.obvanix.app.account.bean.EducationInfo;
import com.obvanix.app.account.bean.RetentionChanged;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.ktlin.AmountBean;
import com.obvanix.app.account.bean.ktlin.CeremonyBean;
import com.obvanix.app.account.event.EventMedalChange;
import com.obvanix.app.account.event.EventWXShare;
import com.obvanix.app.account.fragment.CurrentSaleFragment;
import com.obvanix.app.account.fragment.TeaCommListFragment;
import com.obvanix.app.account.fragment.TeacherLiveFragment;
import com.obvanix.app.account.fragment.UserInfoFragment;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.queryscore.EnterSchoolDialog;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.SpanUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.FlowLayout;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.UserInfoView;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * Most state below is filled only after the user record arrives, so handlers that read userInfo
 * depend on that request having succeeded.
 */
public class UserInfoActivity extends BetterActivity {

    @BindView(R.id.mine_iv_back)
    ImageView mineIvBack;
    @BindView(R.id.mine_iv_more)
    ImageView mineIvMore;
    @BindView(R.id.rl_mine_user)
    RelativeLayout rlMineUser;
    @BindView(R.id.head_ll_head)
    RelativeLayout mHeadLayout;
    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;
    @BindView(R.id.head_tv_name)
    TextView mHeadName;
    @BindView(R.id.head_iv_back)
    ImageView mHeadBack;
    @BindView(R.id.head_iv_more)
    ImageView headIvMore;
    @BindView(R.id.tv_userinfo_private)
    TextView tvUserinfoPrivate;
    @BindView(R.id.tv_userinfo_mine)
    TextView tvUserinfoMine;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.selectItems)
    SelectItemsView selectItems;
    @BindView(R.id.mine_iv_head)
    CircleImageView mineIvHead;
    @BindView(R.id.mine_tv_name)
    UserInfoView mineTvName;
    @BindView(R.id.mine_tv_qianming)
    TextView mineTvQianming;
    @BindView(R.id.mine_tv_sendnumber)
    TextView mineTvSendnumber;
    @BindView(R.id.mine_tv_focus)
    TextView mineTvFocus;
    @BindView(R.id.mine_tv_fans)
    TextView mineTvFans;
    @BindView(R.id.ll_view)
    RelativeLayout llView;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingLayout;
    @BindView(R.id.ll_content)
    RelativeLayout llContent;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    /******************* 老师个人信息 *********start**************/
    @BindView(R.id.ll_userinfo_focus)
    LinearLayout llUserinfoFocus;
    @BindView(R.id.iv_focus_icon)
    ImageView ivfocus;
    @BindView(R.id.tv_teacher_score)
    TextView mTvTeacherScore;
    @BindView(R.id.tv_student_num)
    TextView mTvStudentNum;
    @BindView(R.id.tv_live_num)
    TextView mTvLiveNum;
    @BindView(R.id.teacher_tv_name)
    UserInfoView mTvTeacherName;
    @BindView(R.id.et_renzheng)
    TextView tvRenzheng;
    @BindView(R.id.tv_focus_content)
    TextView tvfocus;
    @BindView(R.id.ll_teacher_head)
    LinearLayout llTeacherInfo;
    @BindView(R.id.user_infor_viewpager)
    LinearLayout mViewpagerLayout;
    @BindView(R.id.fl_tags_tea)
    FlowLayout mTagsFlowLayOut;
    /******************* 老师个人信息 *********end**************/

    @BindView(R.id.mLinearVip)
    LinearLayout mLinearVip;
    @BindView(R.id.user_infor_person_show)
    TextView mTvPersonShow;
    @BindView(R.id.user_infor_person_no)
    TextView mTvPersonNo;
    @BindView(R.id.userinfor_person_sing_txt)
    TextView mPersonSingTxt;
    @BindView(R.id.user_infor_person_layout)
    LinearLayout mPersonLayout;
    @BindView(R.id.user_infor_person_credential)
    TextView mPersonCredential;
    @BindView(R.id.user_infor_person_listen_time)
    TextView mPersonListenTime;
    @BindView(R.id.user_infor_person_listen_time_name)
    TextView mPersonListenTimeName;
    @BindView(R.id.user_infor_person_listen_num)
    TextView mPersonListenNum;
    @BindView(R.id.user_infor_person_speak_num)
    TextView mPersonSpeakNum;
    @BindView(R.id.user_infor_person_questions_num)
    TextView mPersonQuestionNum;
    @BindView(R.id.user_infor_person_area)
    TextView mPersonArea;
    @BindView(R.id.user_infor_person_job)
    TextView mPersonJob;
    @BindView(R.id.user_infor_person_approve)
    TextView mPersonApprove;
    @BindView(R.id.user_infor_person_approve_view)
    View mPersonApproveView;
    @BindView(R.id.user_infor_person_approve_layout)
    LinearLayout mPersonApproveLayout;
    @BindView(R.id.userinfor_person_bottom_layout)
    LinearLayout mPersonBottomLayout;
    @BindView(R.id.userinfor_person_bottom_attention_add)
    TextView mPersonBottomAttentionAdd;
    @BindView(R.id.userinfor_person_bottom_attention_already)
    TextView mPersonBottomAttentionAlready;
    @BindView(R.id.userinfor_person_bottom_message)
    RelativeLayout mPersonBottomMessage;
    @BindView(R.id.userinfor_person_bottom_edit)
    RelativeLayout mPersonBottomEdit;
    @BindView(R.id.userinfor_bottom_layout)
    LinearLayout mTeacherBottomLayout;

    /**
     * First tab of the teacher pager; its scrollView is handed to the sliding panel when tab 0 is
     * shown.
     */
    private UserInfoFragment mUserInfoFragment;

    /**
     * Starts true so the first onResume loads data; the edit button sets it again so returning
     * from the edit screen reloads the profile.
     */
    private boolean isUpdate = true;

    /**
     * Tracks whether the status bar currently uses dark icons, so the slide listener re-inits the
     * bar only when the state crosses the 0.5 threshold.
     */
    private boolean drakFont = false;
    /**
     * True when the intent's "id" equals the logged-in user's id; it hides the teacher follow
     * button and unlocks the medal page and edit button.
     */
    private boolean isMine;

    /**
     * Set from become_anchor in setUserInfor; it selects the background image and the panel height
     * formula.
     */
    private boolean isTeacher;
    private UserInfo userInfo;
    /**
     * Set by any follow toggle; onDestroy then posts RetentionChanged so other screens can
     * refresh.
     */
    private boolean isChanged = false;
    private TeacherLiveFragment mUserLivingFragment;
    private TeaCommListFragment mUserCommentFragment;
    /**
     * Holds the teacher tabs in the same order as the tab titles, so tab index and pager position
     * match.
     */
    private ArrayList<Fragment> listFragment;
    /**
     * Holds the most recent request, first the profile fetch and later each follow request; a new
     * follow request cancels the pending one.
     */
    private Call mActivityCall;
    private CurrentSaleFragment mSaleFragment;
    /**
     * Created only when the ceremony info is opened; backMethod does nothing while it is null.
     */
    private EnterSchoolDialog enterSchoolDialog;
    private boolean bHadShare;//是否分享

    /**
     * Follow state as first loaded, compared in onBackPressed to learn whether the user changed it
     * on this page.
     */
    private int initFocusStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is set up before setContentView, and ButterKnife binds only after the
        // layout is inflated, so the bound views exist when init runs.
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).keyboardEnable(false).statusBarDarkFont(drakFont).init();
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        init();
        getSetNet();
        listener();
        // The activity registers for events last; onDestroy unregisters it after super.onDestroy.
        EventBus.getDefault().register(this);
    }

    private void init() {

        // The expanded header, the collapsed header and the divider view all get the full screen
        // width and a height of 46dp plus the status bar height, so they line up under a
        // transparent status bar.
        ViewGroup.LayoutParams params = mHeadLayout.getLayoutParams();
        params.width = BaseUtil.getScreenWidth(this);
        params.height = BaseUtil.dip2px(46) +  BaseUtil.getStatusBarHeight();
        mHeadLayout.setLayoutParams(params);

        ViewGroup.LayoutParams layoutParams = mRlHead.getLayoutParams();
        layoutParams.width = BaseUtil.getScreenWidth(this);
        layoutParams.height = BaseUtil.dip2px(46) +  BaseUtil.getStatusBarHeight();
        mRlHead.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams viewLineParams = viewLine.getLayoutParams();
        viewLineParams.width = BaseUtil.getScreenWidth(this);
        viewLineParams.height = BaseUtil.dip2px(46) +  BaseUtil.getStatusBarHeight();
        viewLine.setLayoutParams(viewLineParams);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate lets a return from the edit screen refresh the data,
        // while ordinary resumes skip the request.
        if (isUpdate) {
            isUpdate = false;
            initData();
        }
    }

    /**
     获取设置
     */
    private void getSetNet(){
        // Asks the server for the "block_switch" setting and stores it in a static field on the
        // application, where isQukuailian reads it.
        HashMap map = new HashMap<>();
        map.put("keys", "block_switch");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_comment_tags, map, new NetListener<CommTagApiBean>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CommTagApiBean>>() {}.getType();
            }

            @Override
            public void onSuccess(CommTagApiBean bean) {
                // If this reply has not arrived before setUserInfor runs, isQukuailian sees an
                // empty switch and returns false.
                BaseApplication.block_switch = bean.block_switch;
            }
        });
    }

    private void listener() {
        mineIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        String id = getIntent().getStringExtra("id");
        // The own-profile case shows the "mine" label and the edit button; the other case shows
        // the private-message label. Both branches hide the two "more" icons.
        if (TextUtils.equals(id, BaseApplication.getLoginInfo().user_id)) {
            tvUserinfoPrivate.setVisibility(View.GONE);
            tvUserinfoMine.setVisibility(View.VISIBLE);
            mineIvMore.setVisibility(View.GONE);
            headIvMore.setVisibility(View.GONE);
            mPersonBottomEdit.setVisibility(View.VISIBLE);
            isMine = true;
        } else {
            tvUserinfoPrivate.setVisibility(View.VISIBLE);
            tvUserinfoMine.setVisibility(View.GONE);
            mineIvMore.setVisibility(View.GONE);
            headIvMore.setVisibility(View.GONE);
            isMine = false;
        }
        getUserInfor(id);
    }

    /**
     * The call is stored so a follow click, which cancels mActivityCall, also stops a profile
     * request still in flight.
     */
    private void getUserInfor(String id) {
        HashMap<String,String> map = new HashMap<>();
        map.put("target_id",id);
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_getUserInfoById, map, new NetListener<UserInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<UserInfo>>(){}.getType();
            }

            @Override
            public void onSuccess(UserInfo info) {
                userInfo = info;
                // The follow state is recorded before any toggle, giving onBackPressed its
                // baseline.
                initFocusStatus = userInfo.is_followed;
                setUserInfor();
            }
        });
    }

    /**
     * Returns true only when the global switch is non-empty and not "0" and the user has education
     * info with at least one of college, education, degree or title filled in. Any other case
     * returns false, which makes setUserInfor pass 0 as the teacher name's second icon.
     */
    private boolean isQukuailian() {
        if(!TextUtils.isEmpty(BaseApplication.block_switch) && !BaseApplication.block_switch.equals("0")){//开启了设置
            if (userInfo.education_info == null) return false;
            EducationInfo infor = userInfo.education_info;
            return (!TextUtils.isEmpty(infor.college) || !TextUtils.isEmpty(infor.education_str) || !TextUtils.isEmpty(infor.degree) || !TextUtils.isEmpty(infor.professional_title));
        }
        return false;
    }

    private void setUserInfor() {

        // A fixed resize suffix is appended to the avatar URL before loading, with the default
        // icon shown as placeholder.
        HttpBetter.applyShowImage(this, userInfo.avatar_url + "?x-oss-process=image/resize,m_mfit,h_180,w_180", R.drawable.default_icon, mineIvHead);
        mineTvName.setData(userInfo.id, userInfo.nickname, userInfo.gender, userInfo.level,userInfo.medal_url);
        mTvTeacherName.setTeacherData(userInfo.id, userInfo.nickname, R.drawable.guanfang_teacher_icon,isQukuailian()?R.drawable.mine_qukuailian_icon:0);
        mHeadName.setText(userInfo.nickname);
        // The background's width is set here, but its height is chosen per user type in the switch
        // below and applied once after it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvBg.getLayoutParams();
        params.width = BaseUtil.getScreenWidth(this);

        initGuanTvState(userInfo.is_followed);
        // Both counters are built as HTML with the label in a light colour followed by the number.
        // String.valueOf of a number is never empty, so the "0" branch does not apply when the
        // counts are numeric.
        mineTvFocus.setText(Html.fromHtml("<font color='#EBF9F7'>" + "关注" + "</font> " + (String.valueOf(userInfo.follower_cnt).isEmpty() ? "0" : String.valueOf(userInfo.follower_cnt))));
        mineTvFans.setText(Html.fromHtml("<font color='#EBF9F7'>" + "粉丝" + "</font> " + (String.valueOf(userInfo.followee_cnt).isEmpty() ? "0" : String.valueOf(userInfo.followee_cnt))));

        // Only values 0 and 1 are handled. For any other value neither layout is switched and
        // isTeacher keeps its earlier value.
        switch (userInfo.become_anchor) {
            case 0://普通人
                isTeacher = false;
                rlMineUser.setVisibility(View.VISIBLE);
                llTeacherInfo.setVisibility(View.GONE);
                mViewpagerLayout.setVisibility(View.GONE);
                mPersonLayout.setVisibility(View.VISIBLE);
                mPersonBottomLayout.setVisibility(View.VISIBLE);
                llUserinfoFocus.setVisibility(View.GONE);
                // Plain users get a background 10/13 of the screen width tall; on a 1080px-wide
                // screen that is 10800/13 = 830px.
                params.height = BaseUtil.getScreenWidth(this) * 10 / 13;
                mTeacherBottomLayout.setVisibility(View.GONE);
                mPersonSingTxt.setVisibility(View.VISIBLE);
                // The message and follow bottom buttons are then shown by initGuanTvState, which
                // was called above with the plain-user branch.
                mineTvSendnumber.setVisibility(View.GONE);

                mineIvBack.setImageResource(R.drawable.head_back);

                setCommonUserData();
                break;

            case 1: //老师
                isTeacher = true;
                tvUserinfoMine.setVisibility(View.GONE);
                rlMineUser.setVisibility(View.GONE);
                tvUserinfoPrivate.setVisibility(View.GONE);
                llTeacherInfo.setVisibility(View.VISIBLE);
                mViewpagerLayout.setVisibility(View.VISIBLE);
                mHeadLayout.setVisibility(View.VISIBLE);

                mineIvBack.setImageResource(R.drawable.head_back_green);

                // Teachers viewing their own page get no subscribe button.
                llUserinfoFocus.setVisibility(isMine ? View.GONE : View.VISIBLE);
                // Teacher backgrounds are 4/7 of the width tall; at 1080px wide that is 4320/7 =
                // 617px.
                params.height = BaseUtil.getScreenWidth(this) * 4 / 7;

                // setLiveUserData builds the fragment list that initHeight's slide listener later
                // calls into, so it must run before initHeight.
                setLiveUserData();
                initTagsView();
                initHeadTeacher();
                break;
        }
        mIvBg.setLayoutParams(params);

        // The panel listener and panel height depend on isTeacher and on the views shown above, so
        // they are set up only after the switch.
        initHeight();

        // Plain users get a blurred, low-contrast version of their avatar as background. Teachers
        // get the horizontal avatar, or the normal avatar when that is empty, with a
        // teacher-specific fallback drawable.
        String url = userInfo.avatar_url + "?x-oss-process=image/resize,w_80/blur,r_5,s_10/contrast,-100";
        int restId = R.drawable.user_info_default_head;
        if (isTeacher) {
            restId = R.drawable.mine_tea_deauft_bg;
            url = TextUtils.isEmpty(userInfo.horz_avatar_url)?userInfo.avatar_url: userInfo.horz_avatar_url;
        }

        GlideApp.with(this).load(url)
                .placeholder(restId)
                .error(restId)
                .into(mIvBg);

    }

    private void initHeadTeacher() {
        // Each stat is built with SpanUtils so the number is drawn at 16 size. The student count
        // is formatted by GsonUtil.exChangeNum and gets a unit suffix only when it is above 9999.
        mTvTeacherScore.setText(new SpanUtils().append(userInfo.score + "").setFontSize(16, true).create());
        mTvStudentNum.setText(new SpanUtils().append(GsonUtil.exChangeNum(userInfo.student_num))
                .setFontSize(16, true).append(userInfo.student_num > 9999 ? "万" : "").create());
        mTvLiveNum.setText(new SpanUtils().append(userInfo.live_for_me + "").setFontSize(16, true).create());
    }
    private void initTagsView() {
        // One TextView is inflated per teacher tag, with the flow layout as parent for layout
        // params only (attach is false), and then added. A null or empty list hides the layout.
        if (userInfo.anchor_tags != null && userInfo.anchor_tags.size() > 0) {
            int size = userInfo.anchor_tags.size();
            for (int i = 0; i < size; i++) {
                String title = userInfo.anchor_tags.get(i);
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_comm_tags_item, mTagsFlowLayOut, false);
                tv.setText(title);
                mTagsFlowLayOut.addView(tv);
            }
            mTagsFlowLayOut.setVisibility(View.VISIBLE);
        } else {
            mTagsFlowLayOut.setVisibility(View.GONE);
        }
    }

    /**
     * 老师个人资料
     */
    private void setLiveUserData() {
        // Creates the four teacher tabs: the info fragment gets the whole record, and the other
        // three get only the user id.
        listFragment = new ArrayList<>();
        mUserInfoFragment = UserInfoFragment.newInstance(userInfo);
        mUserLivingFragment = TeacherLiveFragment.newInstance(userInfo.id);
        mSaleFragment = CurrentSaleFragment.newInstance(userInfo.id);
        mUserCommentFragment = TeaCommListFragment.newInstance(userInfo.id);

        mineTvSendnumber.setText("送出" + userInfo.send_diamond);
        // Falls back to a placeholder text when the signature is null or empty.
        mineTvQianming.setText(userInfo.personal_sign == null || TextUtils.isEmpty(userInfo.personal_sign) ? "Ta 好像忘记写签名了..." : userInfo.personal_sign);
        // Without a level title the verification label loses its icon and keeps its layout text;
        // with one it shows the icon and the title after a label prefix.
        if (userInfo.level_title == null || TextUtils.isEmpty(userInfo.level_title)) {
            tvRenzheng.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            tvRenzheng.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.renzheng_icon1), null, null, null);
            tvRenzheng.setText("认证：" + userInfo.level_title);
        }

        // Insertion order fixes pager positions 0 to 3, which onPageSelected and the slide
        // listener rely on.
        listFragment.add(mUserInfoFragment);
        listFragment.add(mUserLivingFragment);
        listFragment.add(mSaleFragment);
        listFragment.add(mUserCommentFragment);
        setTeacherTabData();
    }

    /**
     * 普通用户个人信息
     */
    private void setCommonUserData() {
        //个人简介和签名
        mPersonSingTxt.setText(userInfo.personal_sign.isEmpty() ? "Ta 好像忘记写签名了..." : userInfo.personal_sign);

        // Plain users cannot drag the panel; only teachers' pages slide.
        slidingLayout.setTouchEnabled(false);

        // learn_duration is treated as seconds: above 120 minutes the value is shown in hours with
        // one decimal and the label switches to hours. For example, 9000 gives 150 minutes and so
        // "2.5", while 7200 gives exactly 120 minutes, stays in the minutes branch and shows
        // "120".
        if (Integer.valueOf(userInfo.learn_duration) / 60 > 120) {
            mPersonListenTimeName.setText("听课时长(时)");
            mPersonListenTime.setText(new DecimalFormat("###0.0").format(Float.valueOf(userInfo.learn_duration) / 3600f));
        } else {
            mPersonListenTime.setText(String.valueOf((Integer.valueOf(userInfo.learn_duration) / 60)));
        }

        // These three counts are passed straight to setText as strings from the record.
        mPersonListenNum.setText(userInfo.learn_count);
        mPersonSpeakNum.setText(userInfo.chat_count);
        mPersonQuestionNum.setText(userInfo.question_count);
        // The area shows "province  city" only when both names are non-empty; otherwise only a
        // hint is set, so the field's text stays empty.
        if (!userInfo.city_name.isEmpty() && !userInfo.province_name.isEmpty()) {
            mPersonArea.setText(userInfo.province_name + "  " + userInfo.city_name);
        } else {
            mPersonArea.setHint("某神秘未知星球");
        }
        mTvPersonNo.setText("MT" + userInfo.id);

        // The ceremony row is shown only on the viewer's own page and only when a ceremony id
        // exists, that is, when last_ceremony_id is not 0.
        mLinearVip.setVisibility(TextUtils.equals(BaseApplication.getUserId_2(), userInfo.id) && !(userInfo.last_ceremony_id == 0) ? View.VISIBLE : View.GONE);
        mTvPersonShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap map = new HashMap<>();
                map.put("id", userInfo.last_ceremony_id + "");
                // Opening the row fetches that ceremony's info. The reward counts as already
                // shared when its share award amount is above zero, and that flag is pushed into
                // the new dialog so it can show the claimed state.
                BetterHttpService.Companion.getInstance().postGetData(R.string.url_userceremony_info, map, new NetListener<CeremonyBean>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<CeremonyBean>>() {}.getType();
                    }

                    @Override
                    public void onSuccess(CeremonyBean CeremonyBean) {
                        super.onSuccess(CeremonyBean);
                        bHadShare = CeremonyBean.getInfo().getShare_award_amount() > 0;
                        enterSchoolDialog = EnterSchoolDialog.Companion.newInstance(CeremonyBean.getInfo(), String.valueOf(userInfo.last_ceremony_id));
                        enterSchoolDialog.show(getSupportFragmentManager(), "enterschooldialog");
                        enterSchoolDialog.notifyView(bHadShare);
                    }
                });
            }
        });
        // profession and, above, personal_sign, city_name and province_name are called with
        // isEmpty directly, so this path expects them to be non-null.
        if (userInfo.profession.isEmpty()) {
            mPersonJob.setHint("无所事事");
        } else {
            mPersonJob.setText(userInfo.profession);
        }

        // A null tag list shows a hint. Otherwise every tag is joined with no separator, so
        // ["a","b"] shows as "ab", and an empty list gives an empty text.
        if (userInfo.anchor_tags == null) {
            mPersonApprove.setHint("多听课就能有称号啦");
        } else {
            StringBuilder sb = new StringBuilder();
            for (String tag : userInfo.anchor_tags) {
                sb.append(tag);
            }
            mPersonApprove.setText(sb.toString());
        }
    }

    /**
     * Teachers have a single subscribe button whose text, text colour, background and icon all
     * switch on is_followed == 1. Plain users have two bottom buttons, "add" and "already", and
     * exactly one of them is visible.
     */
    private void initGuanTvState(int is_followed) {
        if (userInfo.become_anchor == 1) {
            tvfocus.setText(is_followed == 1 ? "已订阅" : "订阅Ta的公开课");
            final int[] colors = new int[]{ContextCompat.getColor(this, R.color.center_gray_color), ContextCompat.getColor(this, R.color.white)};
            // Index 0 (grey) is used for followed and index 1 (white) for not followed.
            tvfocus.setTextColor(colors[is_followed == 1 ? 0 : 1]);
            llUserinfoFocus.setBackgroundResource(is_followed == 1 ? R.drawable.mine_cancle_collect_btn : R.drawable.mine_add_collect_btn);
            ivfocus.setImageResource(is_followed == 1 ? R.drawable.user_add_collect_ok_icon : R.drawable.my_add_guan_icon);
        } else {
            // The message button is made visible only on this plain-user path.
            mPersonBottomMessage.setVisibility(View.VISIBLE);
            if (is_followed == 1) {
                mPersonBottomAttentionAdd.setVisibility(View.GONE);
                mPersonBottomAttentionAlready.setVisibility(View.VISIBLE);
            } else {
                mPersonBottomAttentionAdd.setVisibility(View.VISIBLE);
                mPersonBottomAttentionAlready.setVisibility(View.GONE);
            }
        }
    }

    private void initHeight() {
        initSlidingLayout();
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Slide offset runs from 0 (collapsed) to 1 (expanded): the compact header fades
                // in as the large content area fades out.
                mHeadLayout.setAlpha(slideOffset);
                llContent.setAlpha(1 - slideOffset);
                // The status bar switches to dark icons once the panel is more than half expanded.
                // The drakFont check makes ImmersionBar re-init only when the side of 0.5 changes,
                // not on every slide frame.
                if (slideOffset < 0.5f) {
                    if (drakFont) {
                        drakFont = false;
                        ImmersionBar.with(UserInfoActivity.this).statusBarDarkFont(false).init();
                    }
                } else {
                    if (!drakFont) {
                        drakFont = true;
                        ImmersionBar.with(UserInfoActivity.this).statusBarDarkFont(true).init();
                    }
                }

                // The offset is forwarded to the three list fragments but not to the info
                // fragment. Those fragments exist only after setLiveUserData, which runs only for
                // become_anchor 1.
                if (userInfo.become_anchor == 1) {
                    mUserLivingFragment.movePanelSlide(slideOffset);
                    mSaleFragment.movePanelSlide(slideOffset);
                    mUserCommentFragment.movePanelSlide(slideOffset);
                }

                if (isTeacher && !isMine) {
                    // The floating subscribe button shows only while the panel is almost fully
                    // collapsed, below 0.1, and only on other teachers' pages.
                    llUserinfoFocus.setVisibility(slideOffset < 0.1 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
    }

    private void setTeacherTabData() {
        // The comment count in the fourth tab title is capped by initCommNum, so 1500 comments
        // show as "999+".
        String num = initCommNum(userInfo.comment_num);
        selectItems.setItems(new String[]{"老师介绍", "公开课", "在售课程", "评价（" + num + "）"}, new ItemListener() {
            @Override
            public void onSelectItems(int index) {
                viewPager.setCurrentItem(index);
            }
        }, viewPager);
        // The compact header starts invisible and matches the panel's collapsed offset of 0, until
        // the first slide event sets its alpha.
        mHeadLayout.setAlpha(0);
        ObvaNixModel.setViewPagerAdapter(this, viewPager, listFragment, null);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectItems.changeSelected(position);
                if (position == 0) {
                    slidingLayout.setScrollableView(mUserInfoFragment.scrollView);
                } else if (position == 1) {
                    slidingLayout.setScrollableView(mUserLivingFragment.mRecycler);
                } else if (position == 2) {
                    slidingLayout.setScrollableView(mSaleFragment.mRecycler);
                } else if (position == 3) {
                    slidingLayout.setScrollableView(mUserCommentFragment.mRecycler);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab 0 is the initial page, so its scroll view is registered before any page-change
        // event.
        slidingLayout.setScrollableView(mUserInfoFragment.scrollView);
        //需要时直接切到公开课页
        if(getIntent().getBooleanExtra("RetentionLiveAndVideoFragment",false)) viewPager.setCurrentItem(1);
    }

    /**
     * Returns "0" for null or empty input, "999+" for 1000 or more, and the original string
     * otherwise. For example, "42" gives "42" and "1000" gives "999+".
     */
    private String initCommNum(String comment_num) {
        if (TextUtils.isEmpty(comment_num)) return "0";
        int h = Integer.parseInt(comment_num);
        if (h >= 1000) {
            return "999+";
        } else {
            return comment_num;
        }
    }

    private void initSlidingLayout() {
        // Posted so the measurements run after layout, when llView and llContent report real
        // heights instead of 0.
        llView.post(new Runnable() {
            @Override
            public void run() {
                // Teachers: the part of the panel left uncovered equals the content height minus
                // the 46dp bar and the status bar. Plain users: it is fixed at 180dp plus the
                // status bar. The collapsed panel height is llView's height minus that amount.
                int height = isTeacher ? (llContent.getHeight() - BaseUtil.dip2px(46)-BaseUtil.getStatusBarHeight()) : BaseUtil.dip2px(180) + BaseUtil.getStatusBarHeight();
                slidingLayout.setPanelHeight(llView.getHeight() - height);
                // The parallax distance is the 180dp header minus the 46dp bar and the status bar,
                // the distance the header slides before it is covered.
                slidingLayout.setParallaxOffset(BaseUtil.dip2px(180) - BaseUtil.dip2px(46) - BaseUtil.getStatusBarHeight());//视差滑动距离
            }
        });
    }

    @OnClick({R.id.ll_userinfo_focus, R.id.mine_tv_name, R.id.mine_iv_back, R.id.head_iv_back, R.id.teacher_tv_name, R.id.mine_tv_focus, R.id.mine_tv_fans, R.id.mine_iv_head, R.id.userinfor_person_bottom_edit,
            R.id.userinfor_person_bottom_message,R.id.userinfor_person_bottom_attention_add,
                R.id.userinfor_person_bottom_attention_already})
    public void onClick(View view) {
        // Every branch reads userInfo, so clicks before the profile loads are ignored.
        if(userInfo == null )return;
        switch (view.getId()) {
            case R.id.ll_userinfo_focus:
            case R.id.userinfor_person_bottom_attention_add:
            case R.id.userinfor_person_bottom_attention_already:
                if(userInfo == null )return;
                // Following needs a login; a guest is sent to the login page and nothing changes.
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(this);
                    return;
                }
                // Cancelling the previous call means rapid taps keep only the latest request. The
                // request is chosen from the state before this tap: unfollow if already followed,
                // follow otherwise.
                if (mActivityCall != null && !mActivityCall.isCanceled()) mActivityCall.cancel();
                int url = userInfo.is_followed == 1 ? R.string.url_unfollow_user : R.string.url_follow_user;
                HashMap<String, String> map = new HashMap<>();
                map.put("target_user_id", String.valueOf(userInfo.id));
                mActivityCall = BetterHttpService.Companion.getInstance().postGetData(url, map, new NetListener<String>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<String>>() {
                        }.getType();
                    }

                    @Override
                    public void onFail() {
                        // Failure and error both call initFocus, flipping the state back. For
                        // example, 0 becomes 1 on the tap and returns to 0 if the follow request
                        // fails.
                        super.onFail();
                        //请求失败，恢复原来的关注状态
                        initFocus();
                    }

                    @Override
                    public void onError(int errorCode, String err) {
                        initFocus();
                    }

                    @Override
                    public void onSuccess(String Json) {

                    }
                });
                // The state flips right away, before the reply, so the button reacts at once; the
                // callbacks above undo the flip on failure.
                initFocus();

                break;
            case R.id.teacher_tv_name:
            case R.id.mine_tv_name:
                // The medal page opens only for the viewer's own profile, and only when logged in.
                if(!isMine)return;
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(this);
                    return;
                }
                // Clears the login info's isUpdate flag before opening the medal page for the
                // logged-in user with type 0.
                if(BaseApplication.getLoginInfo() != null)BaseApplication.getLoginInfo().isUpdate = false;
                UserMedalLeverActivity.startMyActivty(this,BaseApplication.getLoginInfo().user_id,0);

                break;
            case R.id.userinfor_person_bottom_edit:
                // Sets isUpdate so that onResume reloads the profile after the edit screen closes.
                isUpdate = true;
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            case R.id.userinfor_person_bottom_message:
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(this);
                    return;
                }
                // The sender is built from the logged-in account and the receiver is the viewed
                // user; both go as Serializable extras with group_type 0.
                UserInfo sender = new UserInfo();
                sender.id = BaseApplication.getUserId_2();
                sender.avatar_url = BaseApplication.getLoginInfo().avatar_url;
                sender.nickname = BaseApplication.getLoginInfo().nickname;
                sender.level = BaseApplication.getLoginInfo().level;

                Bundle bundle = new Bundle();
                bundle.putSerializable("sender", sender);
                bundle.putSerializable("receiver", userInfo);
                bundle.putInt("group_type", 0);
                Intent intent = new Intent(this, PrivateMessageInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.mine_iv_head:
                // The picture viewer opens only when an avatar URL exists.
                if (userInfo.avatar_url == null || TextUtils.isEmpty(userInfo.avatar_url)) return;
                Intent headintent = new Intent(this, ShowPicActivity.class);
                headintent.putExtra("name", userInfo.nickname);
                headintent.putExtra("url", userInfo.avatar_url);
                headintent.putExtra("id",userInfo.id);
                startActivity(headintent);
                break;
            case R.id.mine_tv_focus:
                // Following and fans lists share FocusActivity; only the fans case adds type
                // "fans".
                Intent focusintent = new Intent(this, FocusActivity.class);
                focusintent.putExtra("id", userInfo.id);
                startActivity(focusintent);
                break;
            case R.id.mine_tv_fans:
                Intent fansintent = new Intent(this, FocusActivity.class);
                fansintent.putExtra("id", userInfo.id);
                fansintent.putExtra("type", "fans");
                startActivity(fansintent);
                break;
        }
    }

    /**
     * Flips is_followed with (x + 1) % 2, so 0 becomes 1 and 1 becomes 0, then redraws the follow
     * controls and marks the page as changed.
     */
    public void initFocus() {
        isChanged = true;
        userInfo.is_followed = (userInfo.is_followed + 1) % 2;
        initGuanTvState(userInfo.is_followed);
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever request was stored last, then posts RetentionChanged if any follow
        // toggle happened while the page was open.
        if (!mActivityCall.isCanceled()) mActivityCall.cancel();
        if (isChanged) {
            EventBus.getDefault().post(new RetentionChanged());
        }
        super.onDestroy();
        // Unregistering after super.onDestroy still runs before the object is dropped, so no
        // events reach a finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // A caller that opened this page with type "black" gets RESULT_OK when the user is not
        // blacked. A caller with type "focus" gets RESULT_OK when the follow state differs from
        // initFocusStatus. In all other cases the page just finishes with no result set.
        if (userInfo != null && userInfo.is_blacked != 1 && getIntent().hasExtra("type") && getIntent().getStringExtra("type").equals("black")) {
            setResult(RESULT_OK);
            finish();
        } else if (userInfo != null && initFocusStatus != userInfo.is_followed && getIntent().hasExtra("type") && getIntent().getStringExtra("type").equals("focus")) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    /**
     * On a medal change, the medal is refreshed only when the viewed profile belongs to the
     * logged-in user, and both name views are redrawn with the new URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMedalChange event) {
        if (BaseApplication.getLoginStatus() && BaseApplication.getLoginInfo().user_id.equals(userInfo.id)) {
            userInfo.medal_url = BaseApplication.getLoginInfo().medal_url;
            mineTvName.setData(userInfo.id, userInfo.nickname, userInfo.gender, userInfo.level,userInfo.medal_url);
            mTvTeacherName.setData(userInfo.id, userInfo.nickname, userInfo.gender, userInfo.level,userInfo.medal_url);
        }
    }

    /**
     * 微信分享后领取分享奖励
     */
    @Subscribe
    public void onEventMainThread(EventWXShare event) {
        // This subscriber has no threadMode, so EventBus delivers it on the posting thread.
        backMethod();
    }

    private void backMethod() {
        // A reward already paid, seen either from the ceremony data or from an earlier claim, is
        // not claimed again; without a ceremony dialog opened on this page nothing is claimed.
        if(bHadShare || enterSchoolDialog == null)return;
        // Claims the share reward for the last ceremony. On success it marks the reward as
        // claimed, updates the open dialog and shows the amount in a long toast.
        HashMap map = new HashMap<>();
        map.put("id", userInfo.last_ceremony_id + "");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_userceremony_sharaward, map, new NetListener<AmountBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<AmountBean>>() {}.getType();
            }

            @Override
            public void onSuccess(AmountBean amountBean) {
                super.onSuccess(amountBean);
                // Setting the flag makes later share events and activity results return early from
                // backMethod.
                bHadShare = true;
                enterSchoolDialog.notifyView(bHadShare);
                ToastBetter.show("奖励" + amountBean.getAmount() + "个钻石，已发放至账户钱包", Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result also tries the reward claim; the bHadShare and dialog checks at
        // the top of backMethod stop repeat or unrelated claims.
        backMethod();
    }
}
