/*
 * Lists the user's history of viewed lecture notes for the current subject, using
 * LectureHistroyAdapter rows. Apart from the endpoint and the empty-state text, it is set up the
 * same way as the electronic-material history. The request starts in initData without any keyword,
 * the subject id is read from the application at request time, and only the wrapper's list field
 * goes to the base.
 */
package com.obvanix.app.account.fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.LectureHistroyAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LectureBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class StudyLectureFragment extends BaseRecyclerFragment<GsonObject<LectureBean>> {

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {

        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LectureBean>>>() {}.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_lecture_his_list;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String,String> map = new HashMap();
                // The subject id comes from the application each time parameters are built, so it
                // follows the current subject.
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());

                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return  new LectureHistroyAdapter(getActivity());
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
                return R.drawable.empty_books_icon;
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
        // Starts the request immediately, since the only parameter it needs is the subject id.
        loading();
    }

    @Override
    protected void Success(GsonObject<LectureBean> list, int pageIndex) {
        // Unwraps the list field before passing it on, so a null wrapper would fail here.
        onResponseSuccess(list.list,"您还没有观看过讲义哦～");
    }
}
