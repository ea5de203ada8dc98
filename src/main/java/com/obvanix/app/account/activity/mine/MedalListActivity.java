/*
 * Shows the user's medals in a ListView and lets them pick a default one. After load, the list is
 * stored, a first-visit guide dialog may appear once, and the first medal marked useChoice above
 * zero becomes the current default in both defautMedalId and the adapter before the list or an
 * empty page is shown. Picking an item in the adapter calls saveDefaultMedal, which posts the
 * adapter's current medal id only when it differs from defautMedalId. A successful save updates
 * the login info's medal url, posts EventMedalChange and records the new default.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.adapter.MedalAdapter;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.MedalInfo;
import com.obvanix.app.account.bean.MedalListBean;
import com.obvanix.app.account.dialog.MedalGuidHintDialog;
import com.obvanix.app.account.event.EventMedalChange;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 我的勋章
 */
public class MedalListActivity extends AppBaseActivity {


    @BindView(R.id.listview)
    ListView mRecycler;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    MedalAdapter medalAdapter;

    List<MedalInfo> medalInfoList;
    MedalGuidHintDialog mHintDialog;
    /**
     * Id of the medal the server reports as default, null until the load finds one;
     * saveDefaultMedal skips the request when the selection equals it.
     */
    String defautMedalId = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hasnode_listview);
        setTitle("我的勋章");
        ButterKnife.bind(this);
        init();
        initData();
    }

    public void init() {
        // Gap between rows is 10 dp converted to pixels.
        mRecycler.setDividerHeight(BaseUtil.dip2px(10));

        // The extra value is ignored; the selected medal is read back from the adapter in
        // saveDefaultMedal.
        medalAdapter = new MedalAdapter(this, true, new ItemListener() {
            @Override
            public void onSelectItems(int extra) {
                super.onSelectItems(extra);
                saveDefaultMedal();
            }
        });
        mRecycler.setAdapter(medalAdapter);

        // Guide dialog anchored at the top centre, closable by back or by tapping outside it.
        mHintDialog = new MedalGuidHintDialog(this, R.style.meng_dialog, Gravity.TOP | Gravity.CENTER_HORIZONTAL,true,false);
        mHintDialog.setCancelable(true);
        mHintDialog.setCanceledOnTouchOutside(true);
        // The right toolbar icon opens WebViewActivity on BaseApplication.vip_medal_url.
        showHideRight("",R.drawable.vip_wen, new ItemListener() {
            @Override
            public void onSelectItems(int extra) {
                super.onSelectItems(extra);
                Intent intent=new Intent(MedalListActivity.this, WebViewActivity.class);
                intent.putExtra("url",BaseApplication.vip_medal_url);
                startActivity(intent);
            }
        });

    }

    public void initData() {
        loading();

    }

    /**
     * Shows the guide only when the app flag marks a first visit, the list has medals and the
     * dialog is not already open; the flag is cleared before showing, so the guide appears once.
     */
    public void initMengcneg() {
        if (BaseApplication.getInstance().getbFirstInMedal()) {
            if (medalInfoList != null && medalInfoList.size() > 0) {
                if (mHintDialog != null && !mHintDialog.isShowing()) {
                    BaseApplication.getInstance().setbFirstInMedal(false);
                    mHintDialog.show();
                }

            }
        }
    }


    private void loading() {
        HashMap<String, String > map = new HashMap<String, String>();
        map.put("person_id", BaseApplication.getUserId_2());

        BetterHttpService.Companion.getInstance().postGetData(
                R.string.url_medal_list, map,new NetListener<MedalListBean>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<MedalListBean>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(MedalListBean medalListBean) {
                        // The reply can arrive after the screen is closing, and returning here
                        // keeps it from touching the views.
                        if (MedalListActivity.this.isFinishing() || MedalListActivity.this.isDestroyed()) {
                            return;
                        }

                        if (medalListBean != null) {
                            medalInfoList = medalListBean.list;
                            if (medalInfoList != null && medalInfoList.size() > 0) {
                                initMengcneg();
                                // The first medal with useChoice above zero wins; for a list of a
                                // (0), b (1), c (1), b becomes the default. The return skips the
                                // identical call after the loop.
                                for (MedalInfo info : medalInfoList) {
                                    if (info.useChoice > 0) {
                                        defautMedalId = info.medalId;
                                        medalAdapter.setCurrentMedalId(info.medalId);
                                        onResponseSuccess(medalInfoList, "还没有勋章哦~ \n 购买VIP课程即可获得勋章", R.drawable.no_medal_bg);
                                        return;
                                    }
                                }

                            }
                        }

                        // Reached for a null bean, an empty or null list, or no default medal; if
                        // the bean was null, medalInfoList keeps its earlier value.
                        onResponseSuccess(medalInfoList, "还没有勋章哦~ \n 购买VIP课程即可获得勋章", R.drawable.no_medal_bg);
                    }
                });

    }




    /**
     * A null or empty list shows the empty page with the given text and image; otherwise the
     * loading view is hidden and the adapter gets the list.
     */
    public void onResponseSuccess(List lists, String empyText, int resId) {
        if (lists==null||lists.size() == 0) {
            mEmptyLoading.showEmptyPage(empyText, resId);
            return;
        }
        mEmptyLoading.setVisibility(View.GONE);
        medalAdapter.notifyDataSetChanged(lists);

    }

    /*
    * 保存默认勋章
    * */
    public void saveDefaultMedal() {

        // No selection in the adapter means nothing to save.
        if (TextUtils.isEmpty(medalAdapter.getCurrentMedalId())) {
            return;
        }

        // Reselecting the current default sends no request.
        if(medalAdapter.getCurrentMedalId().equals(defautMedalId)){
            return;
        }

        HashMap<String, String > map = new HashMap<String, String>();
        map.put("user_id", BaseApplication.getUserId_2());
        map.put("medal_id", medalAdapter.getCurrentMedalId());


        BetterHttpService.Companion.getInstance().postGetData(
                R.string.url_set_default_medal, map, new NetListener<String>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<String>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The medal url is read from the adapter when the reply arrives, not when
                        // the request was sent.
                        BaseApplication.getLoginInfo().medal_url = medalAdapter.getCurrentMedalUrl();
                        EventBus.getDefault().post(new EventMedalChange());
                        // Recording the new default makes a repeat pick of the same medal a no-op.
                        defautMedalId=medalAdapter.getCurrentMedalId();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        // defautMedalId is left unchanged on failure, so picking the same medal
                        // again retries the save.
                        ToastBetter.show("亲~，保存默认勋章失败，请重新选择你喜欢的勋章", Toast.LENGTH_SHORT);
                    }
                });
    }

}
