/*
 * Lists collected VIP packages for the current subject, fetched as a GsonObject of VipPackage and
 * shown through VipRecyclerAdapter. Loading starts from initData, onUserVisible and
 * onFirstUserVisible, and each returns early when the fragment is not added. Success forwards the
 * whole response object with the empty-list message.
 */
package com.obvanix.app.account.fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipRecyclerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CollectVipFragment extends BaseRecyclerFragment<GsonObject<VipPackage>> {

    @Override
    protected void initData() {
        if (!isAdded()) return;
        loading();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (!isAdded()) return;
        loading();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (!isAdded()) return;
        loading();
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                // Parse target is the full envelope, and Success receives the
                // GsonObject<VipPackage> set by the class parameter.
                return new TypeToken<NetGsonBean<GsonObject<VipPackage>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_collect_vip;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(10);
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // Only the subject id is sent, read from BaseApplication each time the map is
                // built.
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new VipRecyclerAdapter(getActivity());
            }

            @Override
            protected boolean setFirstSpace() {
                return true;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                // Uses the same empty-state drawable as CollectBookOrLearnFragment.
                return R.drawable.empty_collect_learn_icon;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<VipPackage> vipPackageGsonObject, int page) {
        // Returns early if the fragment has been removed by the time the response is handled.
        if (!isAdded()) return;
        onResponseSuccess(vipPackageGsonObject, "您还没有收藏VIP课哦~");
    }
}
