/*
 * Lists the user's collected items for the current subject from one of two endpoints, chosen by a
 * type argument: 1 selects the learn URL, and any other value selects the book URL. getInstance
 * stores the type in the arguments and onCreate reads it back. The anonymous RecyclerBuilder then
 * uses it for the URL and the adapter, and Success uses it for the empty-list text. Loading starts
 * from initData and from both visibility callbacks, each skipped when the fragment is not added.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.CollectBookOrLearnAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.CollectBookOrLearnBean;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CollectBookOrLearnFragment extends BaseRecyclerFragment<GsonObject<CollectBookOrLearnBean>> {

    private int type;

    public static CollectBookOrLearnFragment getInstance(int type) {
        CollectBookOrLearnFragment sf = new CollectBookOrLearnFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // getInt returns 0 when the key is absent, so a fragment with no type goes to the book
            // branch.
            type = getArguments().getInt("type");
        }
    }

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
                // Full response type, including the NetGsonBean envelope, matching the class
                // parameter GsonObject<CollectBookOrLearnBean>.
                return new TypeToken<NetGsonBean<GsonObject<CollectBookOrLearnBean>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return type == 1 ? R.string.url_collect_learn : R.string.url_collect_book;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(10);
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // Each request is limited to the subject id that BaseApplication holds when the
                // map is built.
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new CollectBookOrLearnAdapter(getActivity(), type);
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
                return R.drawable.empty_collect_learn_icon;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<CollectBookOrLearnBean> gsonObject, int page) {
        if (!isAdded()) return;
        // The whole GsonObject is passed on, and the empty-list message follows the same type test
        // as setUrl.
        onResponseSuccess(gsonObject, type == 1 ? "还没有收藏过讲义哦~" : "还没有收藏过资料哦~");
    }
}
