/*
 * Shows the current user's video viewing history as a list. The anonymous RecyclerBuilder gives
 * the base class the response type, the URL resource, the subject_id request parameter, the
 * adapter and the empty-state drawable. Success then hands the parsed records to the base class.
 * loading() is called from both initData and onResume, so the list is requested again each time
 * the fragment comes back to the foreground.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.LookHistroyAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LookHistroy;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class StudyVideoFragment extends BaseRecyclerFragment<GsonObject<LookHistroy>>{

    @Override
    protected void initData() {
        loading();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up videos watched while the user was on another screen.
        loading();
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                // The TypeToken keeps the full generic type, so the response is parsed as
                // NetGsonBean wrapping GsonObject<LookHistroy>, and Success receives the inner
                // GsonObject.
                return new TypeToken<NetGsonBean<GsonObject<LookHistroy>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_get_lookhistroy;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // The subject id is read from the application singleton each time the map is
                // built, so a changed subject takes effect on the next load.
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                return map;
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // The second argument is a label in the same "number#&&#description" form that
                // SyImageFragment passes for its page jump.
                return new LookHistroyAdapter(getActivity(), "10#&&#学习记录页-播放按钮");
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_live_icon;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<LookHistroy> livelist, int nowPage) {
        // Only the list field reaches the base class, together with the text used when there are
        // no records; nowPage is not used here.
        onResponseSuccess(livelist.list, "还没有观看记录哦");
    }
}
