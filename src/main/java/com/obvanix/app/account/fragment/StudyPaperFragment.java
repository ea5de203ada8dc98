/*
 * Lists the user's history of practised questions for the current subject, using
 * SubjectHistoryAdapter rows built with an argument of 1. It loads as soon as initData runs and
 * sends only the subject id read from the application. The parsed GsonObject wrapper is unwrapped,
 * and its list field is passed to the base together with a message for when there are no items.
 */
package com.obvanix.app.account.fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.SubjectHistoryAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class StudyPaperFragment extends BaseRecyclerFragment<GsonObject<PaperCollectBean>> {


    @Override
    protected RecyclerBuilder getRecyclerBuilder() {

        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<PaperCollectBean>>>() {}.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_tk_subject_his_list;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String,String> map = new HashMap();
                // The subject id is read from the application each time parameters are built, so
                // the next load follows a subject change.
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());

                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // The second argument is fixed at 1 for this history list.
                return new SubjectHistoryAdapter(getActivity(),1);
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
                return R.drawable.meiti_nodata_ok_history_img;
            }

            @Override
            public int setDividerHeight() {
                // The gap between items is 12dp, converted to pixels.
                return BaseUtil.dip2px(12);
            }
        }.builder();
    }

    @Override
    protected void initData() {
        // Requests immediately, without waiting for any outside input.
        loading();
    }

    @Override
    protected void Success(GsonObject<PaperCollectBean> list, int pageIndex) {
        // Passes only the wrapper's list field, so the parsed wrapper must be non-null.
        onResponseSuccess(list.list,"您还没有做过题哦~");
    }
}
