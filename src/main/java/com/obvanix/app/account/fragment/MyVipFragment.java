/*
 * Lists the VIP courses the logged-in user has bought, with one pager page per subject. initView
 * checks login and then applyNetWork posts the current subject id. On success, initData prepends a
 * synthetic "全部" entry holding every subject's courses and builds one ClassFragment per entry. A
 * popup of subject buttons, opened from the edit icon, jumps to a page. Events received between
 * attach and detach trigger reloads: VipListRefresh, PaySuccessEvent and a login result rebuild
 * the pages, while MyVipRefreshEvent tries to update the existing pages in place. The optional
 * GoLiveClick callback fires when nothing was bought or every course has expired.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.vip.ClassFragment;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.MyVipClass;
import com.obvanix.app.account.bean.VipListRefresh;
import com.obvanix.app.account.event.MyVipRefreshEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.question.adapter.QuestionViewPagerAdapter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.photoview.SubjectButton;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MyVipFragment extends AppBaseFragment implements View.OnClickListener {
    private View mainView;
    @BindView(R.id.layout_main)
    LinearLayout layoutMian;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.vp_vip)
    ViewPager mViewPager;
    @BindView(R.id.empty_loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.view_select)
    View mViewSelect;
    @BindView(R.id.vip_base_ll_meng)
    LinearLayout vipBaseLlMeng;
    /**
     * Stays null until initData first builds the pages; the in-place update path needs it to be
     * non-null.
     */
    ArrayList<Fragment> listFragments;
    private ArrayList<String> listItems = new ArrayList<>();
    GoLiveClick goLiveClick;
    /**
     * After initData, index 0 holds the "全部" entry, so indices here match pager positions.
     */
    List<MyVipClass> list = new ArrayList<>();
    /**
     * Set by MyVipRefreshEvent and cleared by the next successful response, which then tries an
     * in-place update.
     */
    boolean isUpdateData;

    public MyVipFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.activity_myvipcourse, container, false);
        unBind = ButterKnife.bind(this, mainView);
        mTabLayout.setVisibility(View.GONE);
        return mainView;
    }


    @SuppressLint("ValidFragment")
    public MyVipFragment(GoLiveClick goLiveClick) {
        this.goLiveClick = goLiveClick;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering on attach and unregistering on detach confines event delivery to the time
        // the fragment has a context.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipListRefresh vipListRefresh) {
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public void loadRefresh() {
        initView();
    }

    private void initView() {
        if (!BaseApplication.getLoginStatus()) {
            // The login button waits for request code 273, which onActivityResult turns into a
            // reload.
            mEmptyLoading.showEmptyPage("登录后才可以看到已购买的VIP课哦！", "马上登录", R.drawable.btn_vip_yellow_rota, R.color.vip_gold, R.drawable.empty_vip_icon, new LoadingEmptyView.CornerBtnClick() {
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

    /**
     * VIP课列表
     */
    public void applyNetWork() {
        // Clearing first leaves no stale subjects behind if the popup is opened while the request
        // is in flight.
        if (list != null) {
            list.clear();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("subject_id", BaseApplication.getInstance().getSubjectId());
        mFragmentCall = BetterHttpService.Companion.getInstance().post(R.string.url_get_myviplist, map, new NetListener<List<MyVipClass>>() {
            @Override
            public void onSuccess(List<MyVipClass> data) {
                super.onSuccess(data);
                // Responses that arrive after the activity is gone leave the views untouched.
                if (BaseUtil.isDestroyed(getActivity())) {
                    return;
                }
                list = data;
                if (list.size() == 0) {
                    if (goLiveClick != null) {
                        mEmptyLoading.showEmptyPage("居然还不是VIP，好气哦，快去找感兴趣的VIP课吧", "去选VIP课", R.drawable.btn_vip_yellow_rota, R.color.vip_gold, R.drawable.empty_vip_icon, new LoadingEmptyView.CornerBtnClick() {
                            @Override
                            public void onClick() {
                                goLiveClick.goLiveClick();
                            }
                        });
                        // With a callback, it is shown as a button and also invoked right away.
                        goLiveClick.goLiveClick();
                    } else {
                        mEmptyLoading.showEmptyPage("暂未购买VIP课", R.drawable.empty_vip_icon);
                    }
                } else {
                    mEmptyLoading.setVisibility(View.GONE);
                    if (isUpdateData && listFragments != null) {
                        isUpdateData = false;
                        // updateFragment has already prepended "全部" to list; if the page count
                        // differs, that entry is removed here so initData does not add a second
                        // one before rebuilding.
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
                mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        applyNetWork();
                    }
                });
            }

            @Override
            public void onError(int errCode, String message) {
                if (BaseUtil.isDestroyed(getActivity())) {
                    return;
                }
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

            @NotNull
            @Override
            public Type needType() {
                // The TypeToken carries the generic type, so the response wrapper and its list of
                // MyVipClass can be parsed.
                return new TypeToken<NetGsonBean<List<MyVipClass>>>() {
                }.getType();
            }
        });
    }

    private void showPopupWindow() {
        //设置contentView
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window, null);
        // Created with focusable true, and with a background drawable set below, so a touch
        // outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout llCourses = (LinearLayout) contentView.findViewById(R.id.ll_courses);
        initLLcourses(list, llCourses, popupWindow);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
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
                // vipBaseLlMeng is visible only while the popup is open; it is hidden on every
                // dismissal path.
                vipBaseLlMeng.setVisibility(View.GONE);
            }
        });
        vipBaseLlMeng.setVisibility(View.VISIBLE);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mIvEdit);

    }

    /**
     * Lays out one button per entry in rows, starting a new row when the next button does not fit.
     * mlength holds the width still free in the current row. On a 1080 px screen with 300 px
     * buttons: the first starts a row (780 left), the next two reduce that to 480 and then 180,
     * and the fourth starts a new row.
     */
    private void initLLcourses(final List<MyVipClass> list, LinearLayout llCourses, final PopupWindow popupWindow) {
        llCourses.removeAllViews();
        int screenWidth = BaseUtil.getScreenWidth();
        int margin = BaseUtil.dip2px(16);
        int mlength = 0;
        LinearLayout llLine = null;
        for (final MyVipClass nameBean : list) {
            SubjectButton btn = new SubjectButton(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(32));
            int margin1 = margin / 2;
            lp.setMargins(margin1, margin1, margin1, margin1);
            btn.setLayoutParams(lp);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn.setPadding(margin, 0, margin, 0);
            btn.initView(nameBean.subject_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        // The position is the entry's index in list, which includes "全部" at 0, so
                        // it equals the pager position.
                        mViewPager.setCurrentItem(list.indexOf(nameBean));
                    }
                }
            });
            int w = btn.initBtnWidth(margin); //this is your calculated width of button
            if (mlength < w) {
                mlength = screenWidth - w;
                llLine = new LinearLayout(getContext());
                llLine.addView(btn);
                llCourses.addView(llLine);
            } else {
                mlength -= w;
                llLine.addView(btn); //add created buttons to view
            }
        }
    }

    @OnClick({R.id.iv_edit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                showPopupWindow();
                break;
        }

    }

    /**
     * 根据学科初始化数据
     */
    private void initData() {

        // Without data there is nothing to add, and the existing pages stay as they are.
        if (list == null || list.size() <= 0) {
            return;
        }
        listItems.clear();
        MyVipClass myVipClass1 = new MyVipClass();
        myVipClass1.subject_name = "全部";
        myVipClass1.subject_id = BaseApplication.getInstance().getSubjectId();
        myVipClass1.vip_list = new ArrayList<>();
        for (MyVipClass vipCls : list) {
            if (vipCls.vip_list != null) {
                myVipClass1.vip_list.addAll(vipCls.vip_list);
            }
        }
        // Prepending makes "全部" the first tab and shifts every subject by one position.
        list.add(0, myVipClass1);

        // Stays true only if every combined course has expire_time (in seconds) at or before now,
        // including when there are no courses. With now at 1000, expire times 900 and 1200 make it
        // false.
        boolean is_live = true;
        for (ClassBean bean : myVipClass1.vip_list) {
            if (System.currentTimeMillis() / 1000 <= bean.expire_time) {
                is_live = false;
            }
        }
        if (is_live && goLiveClick != null) {
            goLiveClick.goLiveClick();
        }
        // Four entries means at least three subjects besides "全部", which is when the subject popup
        // is offered.
        if (list.size() >= 4) {
            mIvEdit.setVisibility(View.VISIBLE);
            mViewSelect.setVisibility(View.VISIBLE);
        }
        listFragments = new ArrayList<Fragment>();
        for (MyVipClass myVipClass : list) {
            listItems.add(myVipClass.subject_name);
            listFragments.add(ClassFragment.newInstance(myVipClass.vip_list, myVipClass.subject_id));
        }
        QuestionViewPagerAdapter questionViewPagerAdapter = new QuestionViewPagerAdapter(getChildFragmentManager(), listFragments, true);
        questionViewPagerAdapter.setListItems(listItems);
        mViewPager.setAdapter(questionViewPagerAdapter);
        // Set to INVISIBLE rather than GONE, as in onCreateView, so the tabs keep their layout
        // space while tabVipLineWidth works with them.
        mTabLayout.setVisibility(View.INVISIBLE);
        mTabLayout.setupWithViewPager(mViewPager);
        // One page per entry stays alive, so no ClassFragment is destroyed while the user swipes.
        mViewPager.setOffscreenPageLimit(list.size());
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        BaseUtil.tabVipLineWidth(mTabLayout, mViewSelect);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 273) {
            loadRefresh();
        }
    }

    public void showEmptyLoading() {
        mEmptyLoading.showLoading("正在获取数据");
    }

    public interface GoLiveClick {
        void goLiveClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent paySuccessEvent) {
        loadRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyVipRefreshEvent myVipRefreshEvent) {
        // The flag makes the next successful response try updateFragment instead of rebuilding all
        // pages.
        isUpdateData = true;
        applyNetWork();
    }

    /**
     * 修改VIP标记
     *
     * @param list
     */
    public boolean updateFragment(List<MyVipClass> list, ArrayList<Fragment> listFragments) {
        MyVipClass myVipClass1 = new MyVipClass();
        myVipClass1.subject_name = "全部";
        myVipClass1.subject_id = BaseApplication.getInstance().getSubjectId();
        myVipClass1.vip_list = new ArrayList<>();
        for (MyVipClass vipCls : this.list) {
            if (vipCls.vip_list != null) {
                myVipClass1.vip_list.addAll(vipCls.vip_list);
            }
        }
        this.list.add(0, myVipClass1);
        if (list.size() != listFragments.size()) {
            return false;
        }
        for (Fragment fragment : listFragments) {
            // The fragment's position in listFragments selects its entry, so page 0 gets the "全部"
            // courses.
            int indexOf = listFragments.indexOf(fragment);
            ClassFragment classFragment = (ClassFragment) fragment;
            classFragment.updateVipView(list.get(indexOf).vip_list);
        }
        return true;
    }
}
