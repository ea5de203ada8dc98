/*
 * Lists VIP packages from the same endpoint, filtered by a subject and an optional parent course
 * that an outside caller supplies. loading is overridden to do nothing, so no request starts until
 * updateSubjectList stores the filter ids and fetches page 0. setMap reads those two fields at
 * request time, so every later page uses the most recent ids.
 */
package com.obvanix.app.account.fragment;

import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VipGatherFragment extends BaseRecyclerFragment<List<VipPackage>> {

    String parent_id;
    String subject_id;

    /**
     * Resetting currentPage to 0 makes the new filter start from the first page. mEmptyView must
     * already exist, so this should be called only after the view is set up.
     */
    public void updateSubjectList(String parent_id,String subject_id) {
        this.parent_id = parent_id;
        this.subject_id = subject_id;
        currentPage = 0;
        mEmptyView.showLoading("正在获取数据");
        getList(currentPage);

    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {

            @Override
            protected boolean setFirstSpace() {
                return true;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(0);
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new VipRecyclerAdapter(getActivity(),1);
            }

            @Override
            public int setUrl() {
                return R.string.url_vip_list;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> mMap = new HashMap<>();

                // parent_course_id is sent only when non-empty, while subject_id is always put,
                // even when it is still null.
                if (!TextUtils.isEmpty(parent_id)){
                    mMap.put("parent_course_id", parent_id);
                }

                mMap.put("subject_id", subject_id);
                return mMap;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_vip_icon;
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<VipPackage>>>() {
                }.getType();
            }
        }.builder();
    }

    /**
     * Left empty so that only updateSubjectList triggers a fetch.
     */
    @Override
    public void loading() {
    }

    @Override
    protected void initData() {
        setRlMainLayoutBg(R.color.white);
    }

    /**
     * allCount is not used here; the base onResponseSuccess receives only the list and the
     * empty-state message.
     */
    @Override
    protected void Success(List<VipPackage> data, int allCount) {
        String message = "优质好课正在装载，敬请期待哦";
        onResponseSuccess(data, message);
    }


}
