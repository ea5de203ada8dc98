/*
 * Shows the signed-in user's purchased VIP courses as tabbed pages: one "全部" page merges every
 * subject, and each subject gets its own page. initView chooses between a login prompt and a
 * network load. When applyNetWork gets a non-empty reply, it either rebuilds the pages in initData
 * or refreshes the existing ClassFragment pages through updateFragment. list, listItems and
 * listFragments share indices, so index i in each refers to the same tab. EventBus events trigger
 * reloads, and the edit button opens a popup of subject buttons that moves both the pager and the
 * tab strip.
 */
package com.obvanix.app.account.vip.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.MyVipClass;
import com.obvanix.app.account.event.MyVipRefreshEvent;
import com.obvanix.app.account.event.VipListRefresh;
import com.obvanix.app.account.jtab.indicator.JIndicator;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.HTabLayout;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.photoview.SubjectButton;
import com.obvanix.app.account.widget.JTabLayout;
import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MyVipFragment extends AppBaseFragment implements View.OnClickListener {

    @BindView(R.id.tablayout)
    HTabLayout mTabLayout;
    @BindView(R.id.vp_competitive)
    ViewPager mViewPager;
    @BindView(R.id.iv_right_btn)
    ImageView mIvEdit;
    @BindView(R.id.view_select)
    View mViewSelect;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.layoutMian)
    LinearLayout layoutMian;
    @BindView(R.id.vip_base_ll_meng)
    LinearLayout vipBaseLlMeng;

    /**
     * Subject groups from the last reply. After initData or updateFragment, index 0 holds the
     * merged "全部" entry, so it lines up with listItems and listFragments.
     */
    List<MyVipClass> list = new ArrayList<>();
    /**
     * Set only by MyVipRefreshEvent, so the next non-empty reply tries an in-place update instead
     * of a rebuild.
     */
    boolean isUpdateData;
    /**
     * Pages handed to the pager adapter, built in initData in the same order as list.
     */
    ArrayList<Fragment> listFragments;
    /**
     * Optional callback that sends the user to live content; when it is null, an empty result only
     * shows a static message.
     */
    GoLiveClick goLiveClick;

    /**
     * Tab titles, one per page; the popup disables the button whose title matches the current
     * page.
     */
    private ArrayList<String> listItems = new ArrayList<>();

    private String orginString;

    public void setListener(GoLiveClick goLiveClick) {
        this.goLiveClick = goLiveClick;
    }

    /**
     * Course type read from the arguments and passed unchanged to every ClassFragment.
     */
    private int sSour =  0;

    /**
     * Values go through the arguments Bundle so they survive fragment re-creation; onCreate reads
     * them back under the same keys.
     */
    public static MyVipFragment newInstance(int course_type,String orginString) {
        MyVipFragment fragment = new MyVipFragment();
        Bundle args = new Bundle();
        args.putInt("source",course_type);
        args.putString("orginString",orginString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, sSour stays 0 and orginString stays null.
        if (getArguments() != null) {
            sSour = getArguments().getInt("source");
            orginString = getArguments().getString("orginString");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_myvipcourse, container, false);
        unBind = ButterKnife.bind(this, view);
        // The tab strip stays hidden until initData has pages to show.
        mTabLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pairs with the unregister in onDetach; the three @Subscribe methods receive events only
        // while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipListRefresh event) {
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views that initView uses.
        initView();
    }

    public void loadRefresh() {
        initView();
    }

    private void initView() {
        // When logged out, shows a prompt whose button starts login for a result with request code
        // 273, which onActivityResult matches to reload.
        if (!BaseApplication.getLoginStatus()) {
            mEmptyLoading.showEmptyPage("登录后才可以看到已购买的VIP课哦！", "马上登录", R.drawable.btn_vip_yellow_rota, R.color.vip_gold,R.drawable.empty_vip_icon,
                    new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            startActivityForResult(new Intent(getActivity(), LoginPageActivity.class), 273);
                        }
                    });
        } else {
            showEmptyLoading();
            applyNetWork();
        }
    }

    public void applyNetWork() {
        // Cleared before the request; onSuccess then replaces the reference with the response
        // list.
        if (list!=null){
            list.clear();
        }
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("subject_id", BaseApplication.getInstance().getSubjectId());
        // The returned call is kept in mFragmentCall, a field of the base class.
        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_myviplist, hashMap, new NetListener<List<MyVipClass>>() {
            @NotNull
            @Override
            public Type needType() {
                // The TypeToken keeps the generic type, so the reply body is parsed as a
                // NetGsonBean wrapping a List of MyVipClass.
                return new TypeToken<NetGsonBean<List<MyVipClass>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<MyVipClass> response) {
                super.onSuccess(response);

                // Skips UI work when the activity is gone or the views were unbound, since the
                // reply can arrive after either.
                if (BaseUtil.isDestroyed(getActivity()) || mEmptyLoading == null) {
                    return;
                }
                list = response;
                // On an empty reply with a listener, the empty page gets a button to go live and
                // the listener also fires at once; without a listener, only a message is shown.
                if (list.size() == 0) {
                    //这里跳转去直播
                    if (goLiveClick != null) {
                        mEmptyLoading.showEmptyPage("居然还不是VIP，好气哦，快去找感兴趣的VIP课吧", "去选VIP课", R.drawable.btn_vip_yellow_rota, R.color.vip_gold,R.drawable.empty_vip_icon, new LoadingEmptyView.CornerBtnClick() {
                            @Override
                            public void onClick() {
                                goLiveClick.goLiveClick();
                            }
                        });
                        //如果没有购买的VIP课 直接进直播页面
                        goLiveClick.goLiveClick();
                    } else {
                        mEmptyLoading.showEmptyPage("暂未购买VIP课", R.drawable.empty_vip_icon);
                    }

                } else {
                    mEmptyLoading.setVisibility(View.GONE);
                    // This flag stays set through empty or failed responses until a non-empty list
                    // arrives, and is cleared then. The existing pages are updated in place; they
                    // are rebuilt when there are none yet or their count no longer matches.
                    if (isUpdateData && listFragments != null) {
                        isUpdateData = false;
                        // updateFragment prepends a "全部" entry before comparing counts, so on
                        // false that entry is removed here and initData adds a fresh one;
                        // otherwise list would hold two.
                        if (!updateFragment(list, listFragments)) {
                            list.remove(0);
                            initData();
                        }
                    } else {
                        isUpdateData = false;
                        initData();
                    }
                }
            }

            @Override
            public void onFail() {
                if (BaseUtil.isDestroyed(getActivity())) {
                    return;
                }
                // On network failure, the retry button calls applyNetWork again without touching
                // isUpdateData.
                mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        applyNetWork();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (BaseUtil.isDestroyed(getActivity())) {
                    return;
                }
                // Covers a reply that arrived but could not be used, with the same retry path.
                mEmptyLoading.showEmptyPage("数据解析异常", "重新加载", R.drawable.empty_vip_icon, new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        applyNetWork();
                    }
                });
            }

            @Override
            public void onOver() {
                super.onOver();
            }
        });
    }

    /**
     * 弹出科目选择PopupWindow(待选科目)
     */
    private void showPopupWindow(int position) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.pop_window, null);
        // The last argument makes the popup focusable, so it takes touches and back presses.
        PopupWindow pop = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        LinearLayout llcourses =  inflate.findViewById(R.id.ll_courses);
        initLLcourses(position, listItems, llcourses, pop);
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Any touch that reaches the popup's root view dismisses it; returning false leaves the
        // event unconsumed.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pop.dismiss();
                return false;
            }
        });
        // vipBaseLlMeng is shown while the popup is up, and every dismiss path hides it again.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vipBaseLlMeng.setVisibility(View.GONE);
            }
        });
        vipBaseLlMeng.setVisibility(View.VISIBLE);
        pop.setTouchable(true);
        //设置PopupWindow背景，没有背景时按返回不能正常响应
        pop.setBackgroundDrawable(new BitmapDrawable());
        //参照View显示PopupWindow
        pop.showAsDropDown(mIvEdit);
    }

    /**
     * Lays the names out as wrapping rows. Each row is a horizontal LinearLayout added to
     * llCourses, and a button starts a new row when the space left is smaller than its width.
     * width starts at 0, so the first button always opens a row. With screenWidth 1080 and buttons
     * of 300, 400 and 500: 300 opens a row leaving 780, 400 fits leaving 380, and 500 does not
     * fit, so it opens a row leaving 580.
     */
    private void initLLcourses(int position, List<String> listCourses, LinearLayout llCourses, PopupWindow pop) {
        llCourses.removeAllViews();//清除之前的所有View
        List<String> coursesAll = listCourses;//所有的科目数据集合
        int screenWidth = BaseUtil.getScreenWidth(mActivity);//获取屏幕宽度
        int width = 0;//当前行剩余宽度
        int padding = BaseUtil.dip2px(16);//16dp填充
        LinearLayout ll = null;
        for (int i = 0; i < coursesAll.size(); i++) {
            String courseName = coursesAll.get(i);//科目名称
            final SubjectButton sb = new SubjectButton(getContext());
            LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    BaseUtil.dip2px(32));
            lpButton.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
            sb.setLayoutParams(lpButton);
            sb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            sb.setPadding(padding, 0, padding, 0);//左，上，右，下
            sb.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_comm_tabcolor));
            sb.setBackgroundResource(R.drawable.selector_comm_tabbg_gold);
            // position is the pager's current page, so the button with that page's title cannot be
            // clicked; a repeated name disables every button that carries it.
            boolean enabled = !(courseName.equals(coursesAll.get(position)));
            sb.setEnabled(enabled);//当前选中的科目不能点击

            sb.initView(courseName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                        // indexOf returns the first matching title, and both the pager and the tab
                        // strip move to that page.
                        mViewPager.setCurrentItem(listCourses.indexOf(courseName));
                        mTabLayout.setCurrentItem(listCourses.indexOf(courseName));
                    }
                }
            });

            int sbWidth = sb.initBtnWidth(padding);
            if (width < sbWidth) {
                //换行
                width = screenWidth - sbWidth;
                ll = new LinearLayout(getContext());
                ll.addView(sb);
                llCourses.addView(ll);
            } else {
                width = width - sbWidth;
                ll.addView(sb);
            }
        }
    }

    @Override
    @OnClick({R.id.iv_right_btn})
    public void onClick(View v) {

        // Only iv_right_btn is handled; the popup marks the pager's current page as the selected
        // subject.
        switch (v.getId()) {
            case R.id.iv_right_btn:
                showPopupWindow(mViewPager.getCurrentItem());
                break;
        }
    }

    private void initData() {
        // Does nothing on a null or empty list, leaving the current screen as it is.
        if (list != null && list.size() > 0) {

            listItems.clear();
            // Builds the "全部" entry from every subject's vip_list, skipping nulls and sorting by
            // ClassBean's natural ordering. It is put first, so it becomes the first tab.
            MyVipClass all = new MyVipClass();
            all.subject_name = "全部";
            all.subject_id = BaseApplication.getInstance().getSubjectId();
            all.vip_list = new ArrayList<>();
            for (MyVipClass subjectVipClassBean : list) {
                if (subjectVipClassBean.vip_list != null)
                    all.vip_list.addAll(subjectVipClassBean.vip_list);
            }
            Collections.sort(all.vip_list);
            list.add(0, all);
            // isFree stays true only if every course's expire_time is earlier than now in seconds.
            // An empty merged list also leaves it true and fires goLiveClick.
            boolean isFree = true;
            // 判断是否所有VIP课都已过期
            for (ClassBean vipClassBean : all.vip_list) {
                if (System.currentTimeMillis() / 1000 <= vipClassBean.expire_time) {
                    isFree = false;
                }
            }
            if (isFree) {
                if (goLiveClick != null) {
                    goLiveClick.goLiveClick();
                }
            }

            // The count includes the "全部" entry, so the subject picker appears once there are
            // three subjects or more.
            if (list.size() >= 4) {
                mIvEdit.setVisibility(View.VISIBLE);
                mViewSelect.setVisibility(View.VISIBLE);
            }

            // listItems and listFragments are filled from list in one pass, which keeps their
            // indices equal.
            listFragments = new ArrayList();
            for (MyVipClass myVipClass : list) {
                listItems.add(myVipClass.subject_name);
                listFragments.add(ClassFragment.newInstance(myVipClass.vip_list, myVipClass.subject_id,sSour,orginString));
            }

            HTabLayoutPagerAdapter hTabLayoutPagerAdapter = new HTabLayoutPagerAdapter(getChildFragmentManager(), listFragments, true);
            hTabLayoutPagerAdapter.setListItems(listItems);

            mViewPager.setAdapter(hTabLayoutPagerAdapter);
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setMode(JTabLayout.MODE_SCROLLABLE);
            // Keeping every page alive lets updateFragment reach all the ClassFragments without
            // the pager recreating them.
            mViewPager.setOffscreenPageLimit(list.size());

            // 设置指定的游标
            JIndicator indicator = new JIndicator();
            indicator.setColor(Color.parseColor("#D1A88C"));
            indicator.setHeight(BaseUtil.dip2px(2));
            indicator.setWidth(BaseUtil.dip2px(25));
            mTabLayout.setIndicator(indicator);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 273 is the request code used by the login button in initView.
        if (resultCode == Activity.RESULT_OK && requestCode == 273) {
            loadRefresh();
        }
    }


    public void showEmptyLoading() {
        mEmptyLoading.showLoading("正在获取数据");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        loadRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyVipRefreshEvent event) {
        // Makes the coming reply refresh the existing pages in place instead of rebuilding the
        // adapter.
        isUpdateData = true;
        applyNetWork();
    }

    /**
     * Prepends a fresh "全部" entry to this.list, then returns false if the entry count differs from
     * the page count. Otherwise it matches each page's title in listItems against subject_name and
     * passes each matching entry's vip_list to that ClassFragment. The caller passes this.list as
     * list, so the prepended entry is counted in the comparison.
     */
    public boolean updateFragment(List<MyVipClass> list, ArrayList<Fragment> listFragments) {
        MyVipClass all = new MyVipClass();
        all.subject_name = "全部";
        all.subject_id = BaseApplication.getInstance().getSubjectId();
        all.vip_list = new ArrayList<>();
        for (MyVipClass subjectVipClassBean : this.list) {
            if (subjectVipClassBean.vip_list != null)
                all.vip_list.addAll(subjectVipClassBean.vip_list);
        }
        Collections.sort(all.vip_list);
        this.list.add(0, all);

        if (list.size() != listFragments.size()) {
            return false;
        }
        for (Fragment fragment : listFragments) {
            int index = listFragments.indexOf(fragment);
            String key = listItems.get(index);
            for (MyVipClass myVipClass : list) {
                if (key.equals(myVipClass.subject_name)) {
                    // 更新数据
                    ((ClassFragment) fragment).updateVipView(myVipClass.vip_list);
                }
            }
        }
        return true;
    }

    /**
     * Implemented by the host to go to live content; called when the reply is empty or every
     * course has expired.
     */
    public interface GoLiveClick{
        void goLiveClick();
    }


}
