/*
 * Shows the paged list of comments about one teacher, whose id comes from the "teacherId" extra,
 * using the shared recycler base activity. The builder posts teacher_id to the comment-list URL
 * and shows the rows with CommentTeaAdapter. Every response goes unchanged to onResponseSuccess
 * with the same empty-state text; there is no header.
 */
package com.obvanix.app.account.activity.comment;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.CommentTeaAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.CommentTeaItemBean;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价列表（老师）
 */
public class CommenTeaListActivity extends BaseRecyclerActivity<GsonObject<CommentTeaItemBean>> {
    private static final String TEACHER_ID = "teacherId";
    private String teacherId;

    @Override
    protected void initData() {
        // A missing extra leaves the id null, and it is then sent as a null value in the request
        // map.
        teacherId = getIntent().getStringExtra(TEACHER_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle("评价列表");

    }


    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<CommentTeaItemBean>>>() {
                }.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // The teacher id is the only request parameter; no source id or type is sent.
                map.put("teacher_id", teacherId);
                return map;
            }

            @Override
            public int setUrl() {
                return R.string.url_get_comment_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // No header is added to this adapter, unlike the course comment list.
                adapter = new CommentTeaAdapter(CommenTeaListActivity.this);
                return adapter;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_comment_icon;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                return BaseUtil.dip2px(0.5f);
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

        }.builder();
    }


    @Override
    protected void Success(GsonObject<CommentTeaItemBean> gsonBaseProtocol, int index) {
        // Each page is passed on without reading any header data, with "暂无评价" as the empty-state
        // text.
        onResponseSuccess(gsonBaseProtocol, "暂无评价");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
