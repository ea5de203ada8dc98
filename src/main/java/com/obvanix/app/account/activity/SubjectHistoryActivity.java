/*
 * Lists the papers a user has worked on for one subject, built on BaseRecyclerActivity with
 * load-more turned off. The anonymous RecyclerBuilder gives the base the request URL resource, the
 * adapter, the request parameters, the Gson type for parsing the response and layout options. The
 * base class then calls Success with the parsed body, which hands the list to onResponseSuccess
 * with an empty-list message.
 */
package com.obvanix.app.account.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.SubjectHistoryAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SubjectHistoryActivity extends BaseRecyclerActivity<GsonObject<PaperCollectBean>> {
    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate so the flag is already set while the base class's
        // creation runs.
        needLoadMore(false);
        super.onCreate(savedInstanceState);
        subjectId=getIntent().getStringExtra("id");
        mIvBack.setImageResource(R.drawable.head_back_green);
        mBaseView.setBackgroundColor(ContextCompat.getColor(SubjectHistoryActivity.this,R.color.white));
    }

    @Override
    protected void initData() {
        setTitle("做题历史");
        setBackgroundColor(R.color.white);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setUrl() {
                return R.string.url_tk_subject_his_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new SubjectHistoryAdapter(SubjectHistoryActivity.this, 2);
            }

            @Override
            public  int setDividerHeight(){
                // dip2px turns 4 dp into pixels and the sign is flipped, giving a negative divider
                // height.
                return -BaseUtil.dip2px(4.0F);
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String,String> map=new HashMap<>();
                // A missing or empty intent id falls back to the application-wide subject id;
                // setMap reads the field when it is called, not when the builder is made.
                map.put("subject_id",TextUtils.isEmpty(subjectId)? BaseApplication.getInstance().getSubjectId():subjectId);
                return map;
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
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse
                // the nested NetGsonBean<GsonObject<PaperCollectBean>> response.
                return new TypeToken<NetGsonBean<GsonObject<PaperCollectBean>>>() {
                }.getType();
            }

            @Override
            public int setNullBg(){
                return R.drawable.meiti_nodata_ok_history_img;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<PaperCollectBean> body, int page) {
        // Passes the parsed list together with the message to show when that list is empty.
        onResponseSuccess(body.list,"您还没有做过题哦~");
    }

}
