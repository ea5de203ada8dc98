/*
 * Lists announcements for one course in the shared recycler screen. The course id comes from the
 * launching intent and is sent as course_id in the request map. Responses are parsed as a
 * NetGsonBean wrapping a list of AnnounceBean and handed to the adapter. After the first
 * successful load, each return to the screen reloads the list.
 */
package com.obvanix.app.account.activity.vip;

import android.os.Bundle;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.AnnounceAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.AnnounceBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class AnnounceListActivity extends BaseRecyclerActivity<List<AnnounceBean>> {

    String courseId;
    /**
     * Stays true until a load succeeds. So onResume skips reloading on the first resume, and keeps
     * skipping until a load has succeeded.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set if the base setup builds the
        // request during onCreate.
        courseId = getIntent().getStringExtra("courseId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            loading();
        }
    }

    @Override
    protected void initData() {
        setTitle("课程公告");
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("course_id",courseId);
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new AnnounceAdapter(mActivity);
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<AnnounceBean>>>() {
                }.getType();
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_comment_icon;
            }

            @Override
            public int setUrl() {
                return R.string.url_get_annouce_list;
            }
        }.builder();
    }

    @Override
    protected void Success(List<AnnounceBean> announceBeans,int page) {
        // The page number is not used; the message is what shows when the list is empty.
        onResponseSuccess(announceBeans,"暂无该课程的公告~");
        isFirst = false;
    }


}
