/*
 * Shows the home screen's subject tabs. It fetches the child subjects of the application's current
 * subject, puts a "全部" entry first, and builds one SyFragment page per entry in a ViewPager tied
 * to a TabLayout. The same list feeds both the tab titles and a full-size popup of subject buttons
 * laid out in rows; picking a button moves the pager. A second request loads a child menu. When
 * that menu is present, the subject title opens a dropdown; otherwise a title click goes to the
 * host activity through the static OnSubjectSelect callback set in onAttach. The header also holds
 * the mIvZan button, whose role depends on the stored version, a message button that requires
 * login, and a new-user coupon dialog requested while BaseApplication.isNewNet is set.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.coupon.MyCouponActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.bean.CouponListBean;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.bean.SubjectMenuBean;
import com.obvanix.app.account.dialog.DialogNewUser;
import com.obvanix.app.account.listener.CancelDialogListener;
import com.obvanix.app.account.module.selfstudy.SelfStudyMenuPop;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.CommentTimeUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.view.photoview.SubjectButton;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class HomeTwoFragment extends AppBaseFragment implements View.OnClickListener {

    /**
     * The binding class fills these fields during onCreateView, so every method that touches them
     * must run after that point.
     */
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.view)
    View mViewSelect;
    @BindView(R.id.iv_zan)
    ImageView mIvZan;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.iv_more)
    ImageView mIvMore;

    @BindView(R.id.tv_subjectname)
    TextView mTvSearch;

    @BindView(R.id.pop_textview)
    TextView mPopTextView;
    /**
     * Resized in onActivityCreated to make room for the status bar.
     */
    @BindView(R.id.linearhead)
    RelativeLayout mLinearHead;
    /**
     * Current subjects with "全部" at index 0, in page order. TabAdapter titles, the popup buttons
     * and their indexOf lookups all read this field.
     */
    List<PSubject> list;

    /**
     * One page per entry of list, in the same order. The pages are kept so that a later initData
     * or onDestroy can remove them from the activity's FragmentManager.
     */
    private ArrayList<Fragment> listFragments;
    private SyFragment syFragment;
    /**
     * Static so that goMainHome can reach it without an instance. It is set in onAttach when the
     * host is a MainActivity and cleared in onDetach.
     */
    private static OnSubjectSelect onSubjectSelect;

    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;

    /**
     * While this is non-null, initChildList ignores its response.
     */
    private List<PSubject> listCache;
    /**
     * Child menu from initSubjectMenu, headed by a parent entry. It stays null until a response
     * with more than one child arrives.
     */
    private List<SubjectMenuBean.infor> mSubjectChildMenu;
    private CommentTimeUtil commentTimeUtil;


    /**
     * Created on the first title click that has a menu to show, then reused for later clicks.
     */
    private SelfStudyMenuPop mSubjectMenuPop;

    /**
     * Ends the analytics page that onResume starts.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeTwoFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_two, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * The header spans the screen width and is 46 dp plus the status bar tall; for example, if
     * dip2px(46) gives 138 px and the status bar is 72 px, the header is 210 px. initCommentUtil
     * must run before initHead, because the mIvZan click handler calls commentTimeUtil.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewGroup.LayoutParams layoutParams = mLinearHead.getLayoutParams();
        layoutParams.width = BaseUtil.getScreenWidth();
        layoutParams.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        mLinearHead.setLayoutParams(layoutParams);
        initCommentUtil();
        initHead();
        initData();
        initZanBtn();
    }

    /**
     * The callback re-runs initZanBtn after a successful comment, so the button reflects any
     * change to the stored "isZanVer" value.
     */
    private void initCommentUtil() {
        commentTimeUtil = new CommentTimeUtil(getActivity(), new CommentTimeUtil.CommentListener() {
                    @Override
                    public void commentSuccess(List<CouponInfoBean> list) {
                        initZanBtn();
                    }
                }
        );
    }

    /**
     * Returns early while views are unbound. If the stored "isZanVer" differs from the current
     * version code, mIvZan shows zan_green and the separate search icon is visible. If they match,
     * mIvZan itself shows the search image and the separate icon is hidden. The click handler in
     * initHead branches on the same test.
     */
    private void initZanBtn() {
        if (mIvZan==null){
            return;
        }
        if (!MySharedPreferences.getInstance().getString("isZanVer", "").equals(BaseUtil.getVersionCode())) {
            mIvZan.setImageResource(R.drawable.zan_green);
            mIvSearch.setVisibility(View.VISIBLE);
        } else {
            mIvZan.setImageResource(R.drawable.search_green_jwc);
            mIvSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while attached. The title shows "自考全部专业" when the subject name is exactly "自考" and
     * the name itself otherwise. Both requests then start, and their answers arrive later in
     * either order.
     */
    public void initData() {
        if (isAdded()) {
            mTvSearch.setText(BaseApplication.getInstance().getSubjectName().equals("自考") ? "自考全部专业" : BaseApplication.getInstance().getSubjectName());
            initChildList();
            initSubjectMenu();
        }
    }

    /**
     * The response is kept only when it has more than one child, so any stored menu has at least
     * three entries. With zero or one child, the previous mSubjectChildMenu stays in place.
     */
    private void initSubjectMenu() {
        HashMap<String, String> map = new HashMap<>();
        map.put("subject_id", BaseApplication.getInstance().getSubjectId());
        BetterHttpService.Companion.getInstance().post(R.string.url_get_subject_menu, map, new NetListener<SubjectMenuBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<SubjectMenuBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(SubjectMenuBean subjectMenuBean) {
                if (subjectMenuBean.getChilds().size() > 1) {
                    mSubjectChildMenu = subjectMenuBean.childs;
                    // Inserted at index 0 so the parent's own id heads the dropdown.
                    mSubjectChildMenu.add(0, new SubjectMenuBean.infor(subjectMenuBean.parent.id, "自考全部专业", false));
                    return;
                }
            }
        });
    }

    /**
     * Refreshes the message badge and mIvZan through setMoreStatus.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        setMoreStatus();
    }

    /**
     * Skips when detached or unbound, because setMoreStatus touches tvMsgCount and mIvZan.
     * Otherwise it also requests the new-user coupons.
     */
    @Override
    public void showNewMessagePoint() {
        if (!isAdded() || tvMsgCount == null) {
            return;
        }
        setMoreStatus();
        getNewUser();
    }

    public void setMoreStatus() {
        BaseUtil.initTvCount(tvMsgCount);
        initZanBtn();
    }

    private void initHead() {
        BaseUtil.initTvCount(tvMsgCount);
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no host callback set, the click is ignored even when a menu exists.
                if (onSubjectSelect == null) {
                    return;
                }
                // A menu with one entry or fewer offers no choice, so the click goes straight to
                // the host with subject "0".
                if (mSubjectChildMenu == null || mSubjectChildMenu.size() <= 1) {
                    goMainHome();
                } else {
                    if (mSubjectMenuPop == null) {
                        mSubjectMenuPop = new SelfStudyMenuPop(getActivity());
                    }
                    mSubjectMenuPop.showPopWindow(mTvSearch, mSubjectChildMenu);
                }
            }
        });


        //右侧赞助按钮 搜索按钮
        mIvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same test as initZanBtn, so the action matches the icon: the comment
                // dialog while the stored value differs from the version code, and the search page
                // at position 1 once they match.
                if (!MySharedPreferences.getInstance().getString("isZanVer", "").equals(BaseUtil.getVersionCode())) {
                    commentTimeUtil.commentDialog();
                } else {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }
            }
        });
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of the message page.
                if (!BaseApplication.getLoginStatus()) {
                    startActivity(new Intent(getActivity(), LoginPageActivity.class));
                    return;
                }
                // Resets isUpdate on the cached login info before opening messages; this step is
                // skipped when nothing is cached.
                if (BaseApplication.getLoginInfo() != null) {
                    BaseApplication.getLoginInfo().isUpdate = false;
                }
                startActivity(new Intent(getActivity(), PrivateMessageActivity.class));
                BaseUtil.subjectOnEvent("SB_HOME_MSG_BTN");
            }
        });
    }

    /**
     * Callers must make sure onSubjectSelect is set, as the title click handler does. It passes
     * subject id "0" with the name "全部", then logs an event.
     */
    public static void goMainHome() {
        onSubjectSelect.onSubjectSelect("0", "全部");
        BaseUtil.subjectOnEvent("SB_HOME_SEARCH_BTN");
    }


    /**
     * The host activity implements this; onAttach casts MainActivity to it.
     */
    public interface OnSubjectSelect {
        /**
         * 自定义接口回调
         *
         * @param subject_id
         * @param subject_name
         */
        void onSubjectSelect(String subject_id, String subject_name);
    }

    /**
     * Registers with EventBus here and unregisters in onDetach, so onEventMainThread receives
     * events only while attached. The cast requires MainActivity to implement OnSubjectSelect; any
     * other host leaves the callback as it was.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
        if (context instanceof MainActivity) {
            onSubjectSelect = (OnSubjectSelect) context;
        }
    }


    /**
     * Clears the static callback and stops the edit icon's fill-after rotation before dropping the
     * reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        onSubjectSelect = null;
        EventBus.getDefault().unregister(this);
        if (mIvEdit != null) {
            mIvEdit.clearAnimation();
            mIvEdit = null;
        }

    }

    /**
     * Serves the prepared pages by position and takes titles from the outer list field. It
     * therefore relies on list and fragments having the same length and order, which initData
     * ensures by building one page per list entry.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).name;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * TabAdapter adds its pages through the activity's FragmentManager, so they are removed here,
     * one transaction per page. commitAllowingStateLoss lets this run after state has been saved.
     * The step is skipped when the activity is gone or no pages were built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentTimeUtil != null) {
            commentTimeUtil.clear();
            commentTimeUtil = null;
        }
        if (BaseUtil.isDestroyed(getActivity()) || listFragments == null) {
            return;
        }
        for (int i = 0; i < listFragments.size(); i++) {
            Fragment fragment = listFragments.get(i);
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }


    /**
     * Fills a full-size, focusable popup with one button per list entry. rotate then swaps the tab
     * bar for mPopTextView and turns the edit icon before the popup appears under the tab layout;
     * reotate undoes both on dismiss.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_subjects, null);
        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_sub);

        initLLcourses(linearLayout, popupWindow);
        // Only touches that no subject button consumes reach this listener, so tapping empty space
        // dismisses the popup. Returning false leaves the event unconsumed.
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
                reotate();
            }
        });
        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        rotate();
        popupWindow.showAsDropDown(mTabLayout);

    }

    /**
     * Packs the buttons left to right into horizontal rows, starting a new row whenever the next
     * button is wider than the space left in the current one.
     */
    private void initLLcourses(LinearLayout llcoures, final PopupWindow popupWindow) {
        llcoures.removeAllViews();
        LinearLayout rll = null;

        int widthSum = 0;
        // 获取屏幕宽度
        int screenWidth = BaseUtil.getScreenWidth();

        LinearLayout.LayoutParams params = null;

        int nagative = BaseUtil.dip2px(16);
        int rowMaxWidth = screenWidth;
        for (final PSubject nameBean : list) {
            final SubjectButton button = new SubjectButton(getActivity());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(32));
            params.setMargins(nagative / 2, nagative / 2, nagative / 2, nagative / 2);
            button.setLayoutParams(params);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            button.setPadding(nagative, 0, nagative, 0);
            button.initView(nameBean.name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps only while the popup is showing. The button's subject is the same
                    // object stored in list, so indexOf yields its page.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        mViewPager.setCurrentItem(list.indexOf(nameBean));
                    }
                }
            });
            // widthSum is the space left in the current row and starts at 0, so the first button
            // always opens a row. With a 1080 px screen and 300 px buttons, rows fill as 780, 480,
            // 180, and the fourth button starts a new row with 780 left. A button wider than the
            // screen makes widthSum negative, which forces the next button onto a new row.
            int widthBtn = button.initBtnWidth(nagative);
            if (widthSum < widthBtn) {
                widthSum = rowMaxWidth - widthBtn;
                rll = new LinearLayout(getActivity());
                rll.addView(button);
                llcoures.addView(rll);
            } else {
                widthSum -= widthBtn;
                rll.addView(button);
            }

        }
    }

    /**
     * Reached through the debounced listeners that the binding class sets on both icons.
     */
    @OnClick({R.id.iv_edit, R.id.iv_search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                showPopupWindow();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Turns the edit icon 45 degrees about its centre over 200 ms. setFillAfter holds it at 45
     * degrees until reotate turns it back.
     */
    public void rotate() {
        mPopTextView.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.GONE);
        RotateAnimation rotate = new RotateAnimation(0, 45,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建RotateAnimation对象
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        mIvEdit.startAnimation(rotate);//添加动画并启动动画
    }

    /**
     * Reverses rotate: the tab bar returns and the icon turns from 45 degrees back to 0.
     */
    public void reotate() {
        mPopTextView.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
        RotateAnimation rotate = new RotateAnimation(45, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建RotateAnimation对象
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        mIvEdit.startAnimation(rotate);//添加动画并启动动画
    }

    /**
     * Asks for the children of the current subject with type "0".
     */
    private void initChildList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", BaseApplication.getInstance().getSubjectId());
        params.put("type", "0");
        BetterHttpService.Companion.getInstance().post(R.string.url_childlist, params, new NetListener<List<PSubject>>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<PSubject>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<PSubject> list) {
                if (listCache == null) {
                    initData(list, "true");
                }
            }
        });
    }

    /**
     * Returns unchanged when detached, unbound, or when BaseUtil.isDestroyed reports the activity.
     * The caller's list is modified: "全部" is inserted at index 0 and the list becomes the list
     * field.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initData(List<PSubject> listServer, String istwo) {
        if (!isAdded() || mViewPager == null || getActivity() == null || BaseUtil.isDestroyed(getActivity())) {
            return;
        }

        this.list = listServer;
        PSubject topTitlePSubject = new PSubject();
        // Checked before "全部" is added, so an empty response hides the tab bar but still yields a
        // single "全部" page.
        if (list.size() == 0) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
        topTitlePSubject.name = "全部";
        // The "全部" page uses the current subject's own id.
        topTitlePSubject.id = BaseApplication.getInstance().getSubjectId();
        list.add(0, topTitlePSubject);
        // More than four entries, meaning three or more from the server, shows the edit icon and
        // mViewSelect.
        if (list.size() > 4) {
            mIvEdit.setVisibility(View.VISIBLE);
            mViewSelect.setVisibility(View.VISIBLE);
        }
        if (listFragments != null) {
            // Drops the previous subject's pages so the new adapter cannot pick them up by tag.
            mViewPager.setAdapter(null);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : listFragments) {
                transaction.remove(fragment);
            }
            // commitNow applies the removal before the new adapter below is set.
            transaction.commitNowAllowingStateLoss();
        }
        listFragments = new ArrayList<>();
        for (PSubject nameBean : list) {
            // syFragment ends up holding the last page built.
            syFragment = SyFragment.newInstance(nameBean.name, nameBean.id);
            listFragments.add(syFragment);
        }
        TabAdapter tabAdapter = new TabAdapter(getActivity().getSupportFragmentManager(), listFragments);
        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The offscreen limit equals the entry count, capped at 5: four entries give 4, and seven
        // entries give 5.
        if (list.size() <= 5) {
            mViewPager.setOffscreenPageLimit(list.size());
        } else {
            mViewPager.setOffscreenPageLimit(5);
        }
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    /**
     * Starts the analytics page that onPause ends, then checks for new-user coupons on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeTwoFragment");
        getNewUser();
    }

    /**
     * Requests coupons only while BaseApplication.isNewNet is set.
     */
    public void getNewUser() {
        if (BaseApplication.isNewNet) {
            final HashMap<String, String> param = new HashMap<>();
            BetterHttpService.Companion.getInstance().postNeedLogined(R.string.url_get_new_user, param, new NetListener<CouponListBean>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<CouponListBean>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(CouponListBean couponListBean) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // The flag is cleared once a response arrives with an activity present, so
                    // later calls skip the request. The dialog is built only for a non-empty
                    // coupon list, and its button opens MyCouponActivity.
                    BaseApplication.isNewNet = false;
                    if (couponListBean.list != null && couponListBean.list.size() > 0) {
                        new DialogNewUser(activity, couponListBean.list, true, new CancelDialogListener() {
                            @Override
                            public void onWxButton() {
                                activity.startActivity(new Intent(activity, MyCouponActivity.class));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Delivered on the main thread for each SubjectMenuBean.infor posted while attached; it shows
     * the chosen menu entry's name as the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectMenuBean.infor infor) {
        mTvSearch.setText(infor.name);

    }
}
