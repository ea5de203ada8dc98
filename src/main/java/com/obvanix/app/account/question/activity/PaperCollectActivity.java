/*
 * Shows the user's collected questions as a refreshable list. BaseRecyclerActivity requests the
 * list from the shared collect/error endpoint with type "1" and hands the parsed result to
 * Success, which passes it to onResponseSuccess. The anonymous RecyclerBuilder supplies everything
 * that request and list need. The activity is registered with EventBus between onCreate and
 * onDestroy, and each MyCollectEvent received in that time reloads the list.
 */
package com.obvanix.app.account.question.activity;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.adapter.CollectOrErrorAdapter;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.obvanix.app.account.event.MyCollectEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaperCollectActivity extends BaseRecyclerActivity<GsonObject<PaperCollectBean>> {

    /**
     * Read from the intent extra "id" and may be null or empty, in which case setMap falls back to
     * the application's subject id.
     */
    private String subjectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus stops delivering MyCollectEvent once
        // the activity is gone.
        EventBus.getDefault().register(this);
        subjectId = getIntent().getStringExtra("id");

        mIvBack.setImageResource(R.drawable.head_back_green);
        mBaseView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));

    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder(){

            @Override
            public Type needType() {
                // The TypeToken keeps the full nested generic type, NetGsonBean wrapping
                // GsonObject of PaperCollectBean, which erasure would otherwise lose when Gson
                // parses the response.
                return new TypeToken<NetGsonBean<GsonObject<PaperCollectBean>>>() {}.getType();
            }

            @Override
            public int setUrl() {
                return  R.string.url_tk_collect_error_list;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setDividerHeight() {
                // The value is negative: 4dp converted to pixels, then negated.
                return - BaseUtil.dip2px(4);
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.meiti_nodata_like_img;
            }
            @Override
            public HashMap<String, String> setMap(){
                HashMap<String, String> map = new HashMap<>();
                // Type "1" selects collected questions; the error-book screen uses the same URL
                // with "2".
                map.put("type","1");
                // An intent without an "id" extra, or with an empty one, requests the subject
                // currently held by BaseApplication.
                map.put("subject_id", TextUtils.isEmpty(subjectId)?BaseApplication.getInstance().getSubjectId():subjectId);
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // Mode 1 tells the shared adapter it is showing collected questions.
                return new CollectOrErrorAdapter(PaperCollectActivity.this, 1);
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<PaperCollectBean> o, int max) {
        // Only the list part of the response is shown; the message appears when that list is
        // empty.
        onResponseSuccess(o.list, "您还没有收藏题哦~");
    }

    @Override
    protected void initData() {
        setTitle("收藏本");
        setBackgroundColor(R.color.white);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyCollectEvent event) {
        // Runs on the main thread and reloads the list from the server.
        loading();
    }

}
