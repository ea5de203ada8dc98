/*
 * A list page built on BaseRecyclerFragment. Through getRecyclerBuilder, this class supplies the
 * request, the adapter and the list's look, and it receives the parsed list in Success.
 * newInstance stores the teacher id in the arguments, onCreate reads it back, and setMap sends it
 * to the url_vip_list address. The reply is parsed as a NetGsonBean holding a list of VipPackage.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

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

/**
 * A teacher's VIP courses on sale, the third page of the teacher's profile (UserInfoActivity).
 */
public class CurrentSaleFragment extends BaseRecyclerFragment<List<VipPackage>> {

    private String teacherId;

    public static CurrentSaleFragment newInstance(String teacherId) {
        CurrentSaleFragment fragment = new CurrentSaleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("teacher_id", teacherId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, teacherId stays null, and setMap then puts null under teacher_id.
        if (getArguments() != null) teacherId = getArguments().getString("teacher_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The profile's sliding panel moves the list as it opens (movePanelSlide).
        setMainView(view);
        // 130dp of top padding, the same offset IntroduceFragment uses on its page.
        setPaddingTop(BaseUtil.dip2px(130.0F));
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type at run time, which
                // Gson needs to build the nested list.
                return new TypeToken<NetGsonBean<List<VipPackage>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_vip_list;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // subject_id is always "0" here; teacher_id is the only value that differs from
                // one profile to another.
                map.put("subject_id", "0");
                map.put("teacher_id", teacherId);
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new VipRecyclerAdapter(getActivity());
            }

            @Override
            public int setDividerHeight() {
                return 1;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_vip_icon;
            }
        }.builder();
    }

    @Override
    protected void Success(List<VipPackage> list, int refreshOrLoad) {
        // The list is handed on as it arrives, together with the text for the case where the
        // teacher has no courses.
        onResponseSuccess(list, "老师暂无在售课程");
    }
}
