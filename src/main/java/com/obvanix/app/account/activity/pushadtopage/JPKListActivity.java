/*
 * Shows a list of chapter courses for one subject by giving BaseRecyclerActivity a configured
 * RecyclerBuilder. The builder supplies the Gson response type, the subject_id request parameter
 * read from the launching intent, the URL string resource, ChapterPagerAdapter and the empty-state
 * drawable. Success then passes the parsed list, together with the message for an empty result, to
 * onResponseSuccess.
 */
package com.obvanix.app.account.activity.pushadtopage;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ChapterPagerAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.ChapterSubject;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class JPKListActivity extends BaseRecyclerActivity<List<ChapterSubject>> {

    @Override
    protected void initData() {
        setTitle("章节课");
    }


    @Override
    protected void Success(List<ChapterSubject> response, int num) {
        onResponseSuccess(response,"优质章节课即将上线！");
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {




            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
                // a NetGsonBean that wraps List<ChapterSubject>. It must match the activity's type
                // parameter, because Success receives the value this type produces.
                return new TypeToken<NetGsonBean<List<ChapterSubject>>>(){}.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> maps = new HashMap<>();
                // The starting intent must carry an extras bundle. If the subject_id key is
                // absent, the map gets a null value.
                maps.put("subject_id",getIntent().getExtras().getString("subject_id"));
                return maps;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(10);
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new ChapterPagerAdapter(JPKListActivity.this);
            }

            @Override
            protected boolean setFirstSpace() {
                return true;
            }

            @Override
            public int setUrl() {
                return R.string.url_getallchapterlist;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_course_icon;
            }

        }.builder();
    }


}
