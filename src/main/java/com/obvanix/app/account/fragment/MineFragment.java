package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.coupon.MyCouponActivity;
import com.obvanix.app.account.activity.exam.ExamScheduleActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.AllPopSubjectsActivity;
import com.obvanix.app.account.activity.mine.FocusActivity;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.activity.mine.MyPackageActivity;
import com.obvanix.app.account.activity.mine.NoticeActivity;
import com.obvanix.app.account.activity.mine.StudyCollectActivity;
import com.obvanix.app.account.activity.mine.StudyHistroyActivity;
import com.obvanix.app.account.activity.setting.SettingActivity;
import com.obvanix.app.account.activity.studyplan.StudyPlanDataCenterActivity;
import com.obvanix.app.account.activity.vip.ProtocolInsuraceActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CouponNumBean;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.NoticeCount;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.download.DownFolderActivity;
import com.obvanix.app.account.event.EventMedalChange;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.mine.TicketActivity;
import com.obvanix.app.account.module.adapter.CommonAdapter;
import com.obvanix.app.account.module.adapter.ViewHolder;
import com.obvanix.app.account.module.homework.HomeWorkActivity;
import com.obvanix.app.account.module.laboratory.LaboratoryIndexActivity;
import com.obvanix.app.account.module.retention.MyRetentionActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.activity.OrderActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.MyGridView;
import com.obvanix.app.account.view.ObservableScrollView;
import com.obvanix.app.account.view.ShareCommonView;
import com.obvanix.app.account.vip.activity.MyVipCourseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 * The "mine" page: a profile header plus two tile grids, one for study and one for services. Both
 * grids are rebuilt, and their counts fetched again, each time the fragment resumes or is shown.
 */
public class MineFragment extends AppBaseFragment {

    @BindView(R.id.base_head)
    RelativeLayout mLinearHead;
    @BindView(R.id.mine_iv_head)
    CircleImageView mineIvHead;
    @BindView(R.id.mine_tv_name)
    TextView mineTvName;
    @BindView(R.id.mine_tv_qianming)
    TextView mineTvQianming;
    @BindView(R.id.mine_tv_focus)
    TextView mineTvFocus;
    @BindView(R.id.mine_tv_fans)
    TextView mineTvFans;
    @BindView(R.id.mine_rl_vip)
    LinearLayout mLinearVip;
    @BindView(R.id.main_user_header_vip_header)
    ImageView mVipUserHeader;
    @BindView(R.id.mine_userinfor_bg)
    ImageView mUserInforBG;
    @BindView(R.id.space_view)
    View spaceView;
    @BindView(R.id.study_viewpager)
    MyGridView mStudyGridView;
    @BindView(R.id.mine_more_service_gridview)
    MyGridView mMoreServiewGridView;
    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.mine_top_title)
    TextView mTitle;
    @BindView(R.id.user_infor_header_all_bg)
    ImageView mUserInforAllBg;
    private MyMoreServiceAdapter mMoreServiceAdapter;
    private LoginInfo loginInfo;
    private List<MoreSerview> mMoreList = new ArrayList<>();
    private List<MoreSerview> mStudyList = new ArrayList<>();
    private MyStudyAdapter mStudyAdapter;

    private boolean isVip;
    private Unbinder unBind;
    private boolean isInit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so registration lasts as long as the attachment,
        // not as long as the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initInfo() {
        // updateInfo runs initData, which sets isVip. It must come before putMoreServiceData so
        // the tiles pick the VIP or plain icons. Both lists must also be rebuilt before
        // getNoticeCount and couponNumNet run, because their callbacks write into the lists by
        // index.
        updateInfo();
        putMoreStudyData();
        putMoreServiceData();
        isInit =true;
        getNoticeCount();
        couponNumNet();
        mLinearVip.setVisibility(BaseApplication.getLoginStatus() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. onHiddenChanged covers the case where the host hides and shows
        // this fragment without resuming it, so both paths rebuild the lists and refetch the
        // counts.
        initInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            initInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife clears the bound view fields here, so any access to them after this point
        // sees null.
        unBind.unbind();
    }

    @Override
    public void onDetach() {
        // Cancels requests that may still be running, because their callbacks update this
        // fragment's lists and views.
        super.onDetach();
        EventBus.getDefault().unregister(this);
        if(unMyInfo != null && !unMyInfo.isCanceled()){
            unMyInfo.cancel();
        }
        if(couponCall !=null && !couponCall.isCanceled()){
            couponCall.cancel();
        }
        if(couponCall !=null && !couponCall.isCanceled()){
            couponCall.cancel();
        }
        if(noticeCall !=null && !noticeCall.isCanceled()){
            noticeCall.cancel();
        }
    }

    private void putMoreStudyData() {
        if (mStudyList.size() > 0) {
            mStudyList.clear();
        }
        // A subject id of "0" drops both the homework (type 0) and official score (type 3) tiles,
        // leaving six entries instead of eight.
        if (!BaseApplication.getInstance().getSubjectId().equals("0")) {
            mStudyList.add(new MoreSerview(0, "课后作业", R.drawable.mine_homework_icon, 0));
        }
        mStudyList.add(new MoreSerview(6, "学习记录", R.drawable.mine_recode_icon, 0));
        mStudyList.add(new MoreSerview(4, "我的收藏", R.drawable.mine_collect_icon, 0));
        mStudyList.add(new MoreSerview(7, "预约/订阅", R.drawable.mine_ubscribe_icon, 0));
        mStudyList.add(new MoreSerview(2, "数据中心", R.drawable.mine_data_icon, 0));
        mStudyList.add(new MoreSerview(5, "我的下载", R.drawable.mine_down_icon, 0));
        mStudyList.add(new MoreSerview(1, "考试提醒", R.drawable.mine_order_icon, 0));
        if (!BaseApplication.getInstance().getSubjectId().equals("0")) {
            mStudyList.add(new MoreSerview(3, "官网查分", R.drawable.mine_query_icon, 0));
        }
        // A new adapter is set on every call, which means on each resume and each time the
        // fragment is shown.
        mStudyAdapter = new MyStudyAdapter();
        mStudyGridView.setAdapter(mStudyAdapter);
    }

    private void putMoreServiceData() {
        if (mMoreList.size() > 0) {
            mMoreList.clear();
        }
        SharedPreferences preferences;

        preferences = getActivity().getSharedPreferences("first", getActivity().MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("shiyanshinew",true);
        // Type 6 (system notices) is not added here. getNoticeCount inserts it at index 5 only
        // while there are unread notices. The type codes must match the switch in
        // MyMoreServiceAdapter.
        mMoreList.add(new MoreSerview(1, "协议/保单", isVip ? R.drawable.mine_more_service_agreement_vip_icon : R.drawable.mine_more_service_agreement_icon, 0));//协议/保单
        mMoreList.add(new MoreSerview(2, "订单管理", isVip ? R.drawable.mine_more_service_order_vip_icon : R.drawable.mine_more_service_order_icon, 0));//订单管理
        mMoreList.add(new MoreSerview(3, "优惠券", isVip ? R.drawable.mine_more_service_coupon_vip_icon : R.drawable.mine_more_service_coupon_icon, 0));//优惠券
        mMoreList.add(new MoreSerview(4, "包裹物流", isVip ? R.drawable.mine_more_service_backpack_vip_icon : R.drawable.mine_more_service_backpack_icon, 0));//包裹物流
        mMoreList.add(new MoreSerview(5, "我的钱包", isVip ? R.drawable.mine_more_service_mymoney_vip_icon : R.drawable.mine_more_service_mymoney_icon, 0));//我的钱包
        // The laboratory tile gets tip -1 (a dot with no number) while the "shiyanshinew" flag in
        // the "first" preferences is true. The default of true means the dot shows until the
        // laboratory is opened once.
        mMoreList.add(new MoreSerview(7, "实验室", isVip ? R.drawable.mine_more_service_laboratory_vip_icon : R.drawable.mine_more_service_laboratory_icon, isFirst ? -1 : 0));//实验室
        mMoreList.add(new MoreSerview(8, "帮助中心", isVip ? R.drawable.mine_more_service_help_vip_icon : R.drawable.mine_more_service_help_icon, 0));//帮助中心
        mMoreList.add(new MoreSerview(9, "推荐好友", isVip ? R.drawable.mine_more_service_frends_vip_icon : R.drawable.mine_more_service_frends_icon, 0));//推荐好友
        mMoreServiceAdapter = new MyMoreServiceAdapter(getActivity());
        mMoreServiewGridView.setAdapter(mMoreServiceAdapter);
    }

    private void initData() {
        // Skips all work when not attached or without a view, since mActivity and the bound views
        // are needed below.
        if(!isAdded() || getView() == null){return;}
        mineTvName.getPaint().setFakeBoldText(true);
        ViewGroup.LayoutParams params = mLinearHead.getLayoutParams();
        params.width = BaseUtil.getScreenWidth(mActivity);
        // The header height is 46dp plus the status bar height, so it also covers the status bar
        // area. spaceView gets the same size so the scroll content starts below the header.
        params.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        mLinearHead.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = spaceView.getLayoutParams();
        params2.width = BaseUtil.getScreenWidth(mActivity);
        params2.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        spaceView.setLayoutParams(params2);
        loginInfo = BaseApplication.getLoginInfo();
        if (loginInfo != null && isAdded()) {
            // The query string asks the image service to resize the avatar to fit 150 by 150
            // pixels.
            HttpBetter.applyShowImage(this, loginInfo.avatar_url + "?x-oss-process=image/resize,m_mfit,h_150,w_150", R.drawable.default_icon, mineIvHead);
            // A LoginInfo with a null user_id is the logged-out state: the header shows
            // placeholder text and zero counts.
            if (loginInfo.user_id == null) { // 未登录
                mineTvName.setText("登录/注册");
                mineTvQianming.setText("这个人很懒，什么都没有写");
                mVipUserHeader.setVisibility(View.GONE);
                mUserInforBG.setBackgroundResource(R.drawable.card_bg);
                mUserInforAllBg.setBackgroundResource(R.drawable.mine_userinfor_all_bg);
                mineTvFocus.setText(Html.fromHtml("<font color='#999999'><small>关注</small></font>  0"));
                mineTvFans.setText(Html.fromHtml("<font color='#999999'><small>粉丝</small></font>  0"));
            } else { // 已登录
                // Only valid_vip == 1 counts as VIP. Any other value gets the plain backgrounds,
                // and isVip false makes the service tiles use plain icons.
                if (loginInfo.valid_vip == 1) {
                    isVip = true;
                    mUserInforBG.setBackgroundResource(R.drawable.mine_userinfor_vip_bg);
                    mUserInforAllBg.setBackgroundResource(R.drawable.mine_userinfor_all_vip_bg);
                    mVipUserHeader.setVisibility(View.VISIBLE);
                } else {
                    isVip =false;
                    mUserInforBG.setBackgroundResource(R.drawable.card_bg);
                    mUserInforAllBg.setBackgroundResource(R.drawable.mine_userinfor_all_bg);
                    mVipUserHeader.setVisibility(View.GONE);
                }
                mineTvName.setText(loginInfo.nickname);
                mTitle.setText(loginInfo.nickname);
                mineTvQianming.setText(loginInfo.personal_sign != null && !TextUtils.isEmpty(loginInfo.personal_sign) ? loginInfo.personal_sign : "Ta 好像忘记写签名了...");
                mineTvFocus.setText(Html.fromHtml("<font color='#999999'><small>关注</small></font>  " + loginInfo.follower_cnt + ""));
                mineTvFans.setText(Html.fromHtml("<font color='#999999'><small>粉丝</small></font>  " + loginInfo.followee_cnt + ""));
            }
        }
        initScrollView();
    }

    private void initScrollView() {
        mScrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
                // Past 60 pixels of vertical scroll the header turns opaque white and shows the
                // nickname. At 60 or less it is fully transparent (colour 0) and the title is
                // hidden.
                if (t > 60) {
                    mLinearHead.setBackgroundColor(Color.WHITE);
                    mTitle.setVisibility(View.VISIBLE);
                } else {
                    mLinearHead.setBackgroundColor(0);
                    mTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.mine_iv_setting, R.id.mine_tv_fans, R.id.mine_tv_focus, R.id.tv_switch_exam, R.id.mine_rl_user, R.id.mine_rl_vip})
    public void onClick(View view) {
        // Clicks that arrive while the fragment is not attached are ignored.
        if(!isAdded()){return;}
        Intent intent = null;
        switch (view.getId()) {
            case R.id.mine_rl_vip:
                // Logged-out users go to login instead of the target. Settings and subject
                // switching need no login.
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(getActivity());
                    return;
                }
                BaseApplication.fromOrgin = "43#&&#我的页-我的班级按钮";
                startActivity(new Intent(getActivity(), MyVipCourseActivity.class));
                break;
            case R.id.mine_rl_user:
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(getActivity());
                    return;
                }
                intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("id", BaseApplication.getUserId_2());
                startActivity(intent);
                break;
            case R.id.mine_iv_setting:
                // Clearing isUpdate makes the next updateInfo skip the profile request once.
                if (BaseApplication.getLoginInfo() != null) {
                    BaseApplication.getLoginInfo().isUpdate = false;
                }
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_switch_exam:
                intent = new Intent(getActivity(), AllPopSubjectsActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_tv_focus:// 关注
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(getActivity());
                    return;
                }
                intent = new Intent(getActivity(), FocusActivity.class);
                intent.putExtra("id", BaseApplication.getLoginInfo().user_id);
                startActivity(intent);
                break;
            case R.id.mine_tv_fans: // 粉丝
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(getActivity());
                    return;
                }
                intent = new Intent(getActivity(), FocusActivity.class);
                intent.putExtra("id", BaseApplication.getLoginInfo().user_id);
                intent.putExtra("type", "fans");
                startActivity(intent);
                break;
        }
    }


    /**
     * Built over mMoreList. The notice and coupon callbacks change that list and then notify this
     * adapter.
     */
    private class MyMoreServiceAdapter extends CommonAdapter<MoreSerview> {

        public MyMoreServiceAdapter(Context context) {
            super(context, mMoreList, R.layout.mine_more_service_item);
        }

        @Override
        public void convert(ViewHolder holder, final MoreSerview bean, int position) {

            holder.setImage(R.id.mine_more_service_item_icon, bean.getsIcon())
                    .setText(R.id.mine_more_service_item_name, bean.getsName())
                    .setOnClick(R.id.mine_more_service_item_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Types 8 (help) and 9 (share) open without login. Every other type
                            // sends a logged-out user to the login page instead.
                            switch (bean.getsType()) { // 1 协议/保单  2 订单管理 3 优惠券 4 包裹物流 5 我的钱包 6 系统通知 7 实验室 8 帮助中心 9 推荐好友
                                case 1:
                                    if (!BaseApplication.getLoginStatus()) {
                                        LoginPageActivity.startLoginActivity(getActivity());
                                        return;
                                    }
                                    startActivity(new Intent(getActivity(), ProtocolInsuraceActivity.class));
                                    break;
                                case 2:
                                    if (!BaseApplication.getLoginStatus()) {
                                        LoginPageActivity.startLoginActivity(getActivity());
                                        return;
                                    }
                                    startActivity(new Intent(getActivity(), OrderActivity.class));
                                    break;
                                case 3:
                                    if (!BaseApplication.getLoginStatus()) {
                                        LoginPageActivity.startLoginActivity(getActivity());
                                        return;
                                    }
                                    startActivity(new Intent(getActivity(), MyCouponActivity.class));
                                    break;
                                case 4:
                                    if (!BaseApplication.getLoginStatus()) {
                                        LoginPageActivity.startLoginActivity(getActivity());
                                        return;
                                    }
                                    startActivity(new Intent(getActivity(), MyPackageActivity.class));
                                    break;
                                case 5: {
                                    if (!BaseApplication.getLoginStatus()) {
                                        LoginPageActivity.startLoginActivity(getActivity());
                                        return;
                                    }
                                    Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                                    startActivity(intent);
                                    break;
                                }
                                case 6:
                                    if (!BaseApplication.getLoginStatus()) {
                                        LoginPageActivity.startLoginActivity(getActivity());
                                        return;
                                    }
                                    startActivity(new Intent(getActivity(), NoticeActivity.class));
                                    break;
                                case 7:
                                    if (!BaseApplication.getLoginStatus()) {
                                        LoginPageActivity.startLoginActivity(getActivity());
                                        return;
                                    }
                                    // Clearing the flag only matters at the next
                                    // putMoreServiceData, so the dot disappears the next time the
                                    // fragment resumes or is shown.
                                    SharedPreferences preferences = getActivity().getSharedPreferences("first", getActivity().MODE_PRIVATE);
                                    preferences.edit().putBoolean("shiyanshinew", false).apply();
                                    getActivity().startActivity(new Intent(getActivity(), LaboratoryIndexActivity.class));
                                    break;
                                case 8: {
                                    String url = GsonUtil.initHelpUrl();
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("url", url);
                                    mBundle.putString("title", "示例课堂-帮助中心");
                                    mBundle.putBoolean("article", true);
                                    mBundle.putString("intro", "使用时遇到问题，可以随时查询啦~");
                                    mBundle.putString("share_url", "http://m.example-site.example/support/support");
                                    mBundle.putBoolean("isHelp", true);
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtras(mBundle);
                                    startActivity(intent);
                                    break;
                                }
                                case 9:
                                    showShareDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            // Tip codes: -1 shows only the dot and 0 hides both views. Any other value, including
            // other negatives, shows the number.
            switch (bean.getsTipNum()) {
                case -1:
                    holder.setHideView(R.id.mine_more_service_item_show_tip, true).setHideView(R.id.mine_more_service_item_show_tip_num, false);
                    break;
                case 0:
                    holder.setHideView(R.id.mine_more_service_item_show_tip, false).setHideView(R.id.mine_more_service_item_show_tip_num, false);
                    break;
                default:
                    holder.setHideView(R.id.mine_more_service_item_show_tip, false)
                            .setHideView(R.id.mine_more_service_item_show_tip_num, true)
                            .setText(R.id.mine_more_service_item_show_tip_num, String.valueOf(bean.sTipNum));
                    break;
            }
        }
    }

    /**
     * Tile model shared by both grids. sType selects the action in each adapter's switch, sIcon is
     * a drawable resource id, and sTipNum is the badge code.
     */
    private class MoreSerview {
        private int sType;
        private String sName;
        private int sIcon;
        private int sTipNum;

        public MoreSerview(int mType, String mName, int mIcon, int sTipNum) {
            this.sType = mType;
            this.sName = mName;
            this.sIcon = mIcon;
            this.sTipNum = sTipNum;
        }

        public int getsType() {
            return sType;
        }

        public String getsName() {
            return sName;
        }

        public void setsName(String sName) {
            this.sName = sName;
        }

        public int getsIcon() {
            return sIcon;
        }

        public int getsTipNum() {
            return sTipNum;
        }

        public void setsTipNum(int sTipNum) {
            this.sTipNum = sTipNum;
        }
    }

    private class MyStudyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mStudyList == null ? 0 : mStudyList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry. Read entries from mStudyList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            StudyViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_study_mine, null);
                holder = new StudyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (StudyViewHolder) view.getTag();
            }
            final MoreSerview moreSerview = mStudyList.get(position);
            holder.mTvName.setText(moreSerview.sName);
            holder.mTvName.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(moreSerview.getsIcon()), null, null);
            // Unlike the service grid, only positive counts show a badge here. Zero and negatives
            // hide it.
            if (moreSerview.sTipNum > 0) {
                holder.mTvNum.setVisibility(View.VISIBLE);
                holder.mTvNum.setText(moreSerview.sTipNum + "");
            } else {
                holder.mTvNum.setVisibility(View.GONE);
            }
            holder.mRlStudy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every branch launches through a cast of mActivity to MainActivity, so a tap
                    // throws ClassCastException under any other host. Download (type 5) is the
                    // only entry that opens without login.
                    switch (moreSerview.getsType()) { // 0 作业  1 考试提醒  2 数据中心 3 官网查分 4 我的收藏 5 我的下载 6 学习记录 7 预约/订阅
                        case 0:
                            if (!BaseApplication.getLoginStatus()) {
                                LoginPageActivity.startLoginActivity(getActivity());
                                return;
                            }
                            UmengStatistic.onEventMap("mine_homework_btn");
                            Intent intent = new Intent(getActivity(), HomeWorkActivity.class);
                            intent.putExtra("HomeworkSubjectID", BaseApplication.getInstance().getSubjectId());
                            ((MainActivity) mActivity).startActivity(intent);
                            break;
                            case 1:
                                if (!BaseApplication.getLoginStatus()) {
                                    LoginPageActivity.startLoginActivity(getActivity());
                                    return;
                                }
                                ((MainActivity) mActivity).startActivity(new Intent(getActivity(), ExamScheduleActivity.class));
                                break;
                        case 2:
                            if (!BaseApplication.getLoginStatus()) {
                                LoginPageActivity.startLoginActivity(getActivity());
                                return;
                            }
                            ((MainActivity) mActivity).startActivity(new Intent(getActivity(), StudyPlanDataCenterActivity.class));
                            break;
                            case 3:
                                if (!BaseApplication.getLoginStatus()) {
                                    LoginPageActivity.startLoginActivity(getActivity());
                                    return;
                                }
                                BaseApplication.fromOrgin = "27#&&#我的页-官网查分按钮";
                                ((MainActivity) mActivity).startActivity(new Intent(getActivity(), TicketActivity.class));
                                break;
                        case 4:
                            if (!BaseApplication.getLoginStatus()) {
                                LoginPageActivity.startLoginActivity(getActivity());
                                return;
                            }
                            // Clearing isUpdate makes the profile refresh on return skip the
                            // request once.
                            if (BaseApplication.getLoginInfo() != null) {
                                BaseApplication.getLoginInfo().isUpdate = false;
                            }
                            ((MainActivity) mActivity).startActivity(new Intent(getActivity(), StudyCollectActivity.class));
                            break;
                        case 5:
                            UmengStatistic.onEventMap("mine_download_btn");
                            ((MainActivity) mActivity).startActivity(new Intent(getActivity(), DownFolderActivity.class));
                            break;
                        case 6:
                            if (!BaseApplication.getLoginStatus()) {
                                LoginPageActivity.startLoginActivity(getActivity());
                                return;
                            }
                            ((MainActivity) mActivity).startActivity(new Intent(getActivity(), StudyHistroyActivity.class));
                            break;
                        case 7:
                            if (!BaseApplication.getLoginStatus()) {
                                LoginPageActivity.startLoginActivity(getActivity());
                                return;
                            }
                            ((MainActivity) mActivity).startActivity(new Intent(getActivity(), MyRetentionActivity.class));
                            break;
                    }

                }
            });
            return view;
        }
    }

    /**
     * Caches the three row views so recycled rows skip findViewById.
     */
    public class StudyViewHolder {
        TextView mTvName;
        TextView mTvNum;
        RelativeLayout mRlStudy;

        StudyViewHolder(View convertView) {
            mTvName = convertView.findViewById(R.id.tv_study_name);
            mTvNum = convertView.findViewById(R.id.tv_study_num);
            mRlStudy = convertView.findViewById(R.id.rl_study);
        }
    }

    private Call unMyInfo;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginInfo loginInfo) {
        initData();
    }

    private void showShareDialog() {
        // processName is the package name unless the manifest gives the application its own
        // process name. It is sent as the pkgname query value.
        ShareBean shareBean = new ShareBean("你的好友向你推荐了"+ getResources().getString(R.string.app_name) + "APP",
                "人生在世全拼才气，多学一技是一技！",
                "http://a.app.qq.com/o/simple.jsp?pkgname=" +BaseApplication.getInstance().getApplicationInfo().processName,
                null);
        new ShareCommonView(mActivity).showTextImage(shareBean,false);
    }

    private Call couponCall;
    private Call noticeCall;
    public void getNoticeCount(){
        HashMap<String, String> rMap = new HashMap<String, String>();
        rMap.put("subject_id",BaseApplication.getInstance().getSubjectId());
        // The handle is kept so onDetach can cancel the request.
        noticeCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_user_unreadCnt,rMap, new NetListener<NoticeCount>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<NoticeCount>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return mActivity;
            }

            @Override
            public boolean needLogin() {
                return true;
            }

            @Override
            public void onSuccess(@NotNull NoticeCount noticeCount) {
                // Any nonzero reward count sets the global flag, and zero clears it.
                BaseApplication.hadNoticePrize = noticeCount.today_can_reward_cnt != 0;

                // These indices follow the fixed order built in putMoreServiceData. Index 3 is the
                // parcel entry (type 4) and index 0 is the agreement entry (type 1). Reordering
                // that list, or adding an entry ahead of them, moves these counts onto other
                // tiles.
                mMoreList.get(3).setsTipNum(noticeCount.need_confirm_address_cnt);
                mMoreList.get(0).setsTipNum(noticeCount.unsign_protocol_cnt);

                // 有未读通知时在第 6 位插入或更新“系统通知”，否则移除
                if (noticeCount.unread_notice_msg > 0) {
                    // After a rebuild, index 5 holds the laboratory entry (type 7). Inserting the
                    // notice entry there pushes the laboratory to index 6. Checking the type first
                    // stops a repeated response from adding a second notice entry. The remove
                    // branch runs only when a notice entry is actually there.
                    if (mMoreList.get(5).getsType()==6) {
                        mMoreList.get(5).setsTipNum(noticeCount.unread_notice_msg);
                    } else {
                        mMoreList.add(5, new MoreSerview(6, "系统通知", isVip ? R.drawable.mine_more_service_notice_vip_icon : R.drawable.mine_more_service_notice_icon, noticeCount.unread_notice_msg));//系统通知
                    }
                } else if (mMoreList.get(5).getsType() == 6) {
                    mMoreList.remove(5);
                }
                mMoreServiceAdapter.notifyDataSetChanged();

                // Index 0 is the homework entry only while the subject id is not "0". That is the
                // only case in which putMoreStudyData adds it first.
                if (mStudyList.get(0).getsType() == 0) {
                    mStudyList.get(0).sTipNum = noticeCount.homework_cnt;
                }
                mStudyAdapter.notifyDataSetChanged();
            }
        });
    }

    private void couponNumNet() {
        // Skips the request when user_id is null or empty. loginInfo comes from the last
        // updateInfo.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.user_id)) {
            return;
        }
        HashMap<String, String> rMap = new HashMap<String, String>();
        couponCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_coupon_num, rMap, new NetListener<CouponNumBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CouponNumBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CouponNumBean couponNumBean) {
                if(!isAdded()){return;}
                // usable_cnt is compared as a string, so only the exact text "0" leaves the label
                // plain. Every rebuild of the list restores the plain name, so a count that drops
                // to "0" clears on the next refresh. Index 2 is the coupon entry (type 3).
                if (!couponNumBean.usable_cnt.equals("0")) {
                    mMoreList.get(2).setsName("优惠券(" + couponNumBean.usable_cnt + ")");
                    mMoreServiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void updateInfo() {
        loginInfo = BaseApplication.getLoginInfo();
        initData();
        // isUpdate acts as a one-shot skip. When it is false, or the user is logged out, the
        // profile request is skipped and the flag is set back to true, so only the next refresh
        // fetches again. This requires getLoginInfo to return a non-null object, because loginInfo
        // is dereferenced here.
        if (!loginInfo.isUpdate || !BaseApplication.getLoginStatus()) {
            loginInfo.isUpdate = true;
            return;
        }
        unMyInfo= BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyinfo,null, new NetListener<LoginInfo>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<LoginInfo>>() {
                }.getType();
            }

            @Override
            public boolean needLogin() {
                return true;
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return mActivity;
            }

            @Override
            public void onSuccess(LoginInfo info) {
                // Stores the fresh profile as JSON. initData then reads it back through
                // getLoginInfo and redraws the header.
                BaseApplication.setLoginInfo(BaseApplication.gson.toJson(info));
                initData();
            }
        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMedalChange event) {
        if (BaseApplication.getLoginStatus()) {
            loginInfo = BaseApplication.getLoginInfo();
        }
    }
}
