/*
 * Shows the user's wrong-answer questions as a refreshable list. BaseRecyclerActivity requests the
 * list from the same endpoint as the collect screen, but with type "2", and hands the parsed
 * result to Success, which passes it to onResponseSuccess. initData sets the title and a
 * right-hand "设置" text button, which opens DialogErrorBookSet as a fragment dialog. The activity
 * is registered with EventBus between onCreate and onDestroy, and each MyErrorEvent received in
 * that time reloads the list.
 */
package com.obvanix.app.account.question.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.dialog.DialogErrorBookSet;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.question.adapter.CollectOrErrorAdapter;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.obvanix.app.account.question.event.MyErrorEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaperErrorActivity extends BaseRecyclerActivity<GsonObject<PaperCollectBean>> {

    /**
     * Taken from the intent extra "id"; when absent or empty, the request uses BaseApplication's
     * subject id.
     */
    private String subjectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy so MyErrorEvent is no longer delivered
        // after destruction.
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
                // The anonymous TypeToken subclass preserves the nested generic type for Gson.
                Type listType = new TypeToken<NetGsonBean<GsonObject<PaperCollectBean>>>() {}.getType();
                return listType;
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
                // Negative value: 4dp in pixels, negated.
                return - BaseUtil.dip2px(4);
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.meiti_nodata_error_img;
            }

            @Override
            public HashMap<String, String> setMap(){
                HashMap<String, String> map = new HashMap<>();
                // Type "2" selects wrong-answer questions from the shared list URL.
                map.put("type","2");
                map.put("subject_id",TextUtils.isEmpty(subjectId)?BaseApplication.getInstance().getSubjectId():subjectId);
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // Mode 2 makes the shared adapter render wrong-answer items rather than collected
                // ones.
                return new CollectOrErrorAdapter(PaperErrorActivity.this,2);
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<PaperCollectBean> o, int max) {
        // Passes only the list, with the empty-state text for having no wrong answers.
        onResponseSuccess(o.list, "您还没有做错的题哦~");
    }

    @Override
    protected void initData() {
        setTitle("错题本");
        showRightText("设置");
        setBackgroundColor(R.color.white);
        // The right text is made visible by showRightText before its colour and click listener are
        // set here.
        mTvRight.setTextColor(Color.parseColor("#2AA9FF"));
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap shows the dialog through a new fragment transaction under the tag
                // "DialogErrorBookSet".
                DialogErrorBookSet.getInstance().show(getSupportFragmentManager().beginTransaction(),"DialogErrorBookSet");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyErrorEvent event) {
        // Delivered on the main thread and triggers a fresh request.
        loading();
    }

}
