/*
 * Shows the VIP package list on a white background with no divider, through a RecyclerBuilder
 * given to BaseRecyclerActivity. Unlike the chapter and live lists, it does not need subject_id on
 * the intent; without it, the subject id held by BaseApplication is used. Success forwards the
 * parsed List<VipPackage> with an empty-result message to onResponseSuccess.
 */
package com.obvanix.app.account.activity.pushadtopage;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipRecyclerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VipListActivity extends BaseRecyclerActivity<List<VipPackage>> {
    @Override
    protected void initData() {
        setTitle("VIP课");
        setBackgroundColor(R.color.white);
    }


    @Override
    protected void Success(List<VipPackage> response,int num) {
        onResponseSuccess(response,"优质VIP课即将上线！");
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                // Must agree with the List<VipPackage> type parameter, because Success receives
                // the list this type parses to.
                return new TypeToken<NetGsonBean<List<VipPackage>>>(){}.getType();
            }


            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> maps = new HashMap<>();
                // A missing extra (or no extras at all) is treated the same as an empty one. In
                // both cases the app-wide subject id is sent instead.
                String subjectId = getIntent().getStringExtra("subject_id");
                // The null test comes before isEmpty, so the check never dereferences a missing
                // value. For example, subject_id "7" sends "7", while a blank one sends
                // BaseApplication's id.
                if (subjectId == null || subjectId.isEmpty()){
                    maps.put("subject_id", BaseApplication.getInstance().getSubjectId());
                }else {
                    maps.put("subject_id", subjectId);
                }

                return maps;
            }

            @Override
            public int setDividerHeight() {
                // Zero height, so unlike the chapter and live screens, VIP rows get no divider
                // spacing.
                return 0;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new VipRecyclerAdapter(VipListActivity.this);
            }

            @Override
            protected boolean setFirstSpace() {
                return true;
            }

            @Override
            public int setUrl() {
                return R.string.url_vip_list;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                // Reuses the empty drawable from the live list.
                return R.drawable.empty_live_icon;
            }

        }.builder();
    }


}
