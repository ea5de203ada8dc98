/*
 * Lists collected items for the current subject as a plain list of CollectBean, requested with
 * source types 2, 4 and 5. Loading starts from initData and from both visibility callbacks, each
 * skipped when the fragment is not added. Success passes the list straight on with its empty-list
 * message.
 */
package com.obvanix.app.account.fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.CollectRecyclerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.CollectBean;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class CollectVideoFragment extends BaseRecyclerFragment<List<CollectBean>> {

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
                // The response parses to a bare list inside NetGsonBean, without the GsonObject
                // wrapper the other collect lists use.
                return new TypeToken<NetGsonBean<List<CollectBean>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_getcollectlist;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                // The three source types travel as one comma-joined string under a single key.
                map.put("source_type", "2,4,5");
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // The override only forwards to ItemListener's own onSelectItems, and the tag
                // string is handed to the adapter unchanged.
                return new CollectRecyclerAdapter(getActivity(), new ItemListener(){
                    @Override
                    public void onSelectItems(int position) {
                        super.onSelectItems(position);
                    }
                }, "20#&&#收藏页-播放按钮");
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public boolean setFixedSize() {
                // Unlike the other collect lists, this one reports false for fixed size and uses
                // zero spacing.
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_course_icon;
            }
        }.builder();
    }

    @Override
    protected void Success(List<CollectBean> collectBeanList, int page) {
        if (!isAdded()) return;
        onResponseSuccess(collectBeanList, "还没有收藏过课程哦~");
    }
}
