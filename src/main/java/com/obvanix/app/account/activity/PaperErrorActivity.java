/*
 * Shows the user's wrongly answered questions as a list built on BaseRecyclerActivity.
 * getRecyclerBuilder supplies the request URL, parameters, Gson response type, adapter and
 * empty-state image, and Success hands each parsed result's list to onResponseSuccess. The subject
 * comes from the "id" extra, or from the application's subject id when that extra is missing or
 * empty. The activity is registered with EventBus from onCreate to onDestroy, and during that time
 * every MyErrorEvent calls the inherited loading() again.
 */
package com.obvanix.app.account.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.CollectOrErrorAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.obvanix.app.account.dialog.DialogErrorBookSet;
import com.obvanix.app.account.event.MyErrorEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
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
     * Subject id from the "id" extra. It may be null, and setMap covers that case.
     */
    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be paired with the unregister in onDestroy, otherwise EventBus keeps holding
        // the destroyed activity.
        EventBus.getDefault().register(this);
        subjectId = getIntent().getStringExtra("id");

        mIvBack.setImageResource(R.drawable.head_back_green);
        mBaseView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                // The value is BaseUtil.dip2px(4.0F) negated, so the divider height given to the
                // builder is below zero.
                return -BaseUtil.dip2px(4.0F);
            }

            @Override
            public int setUrl() {
                return R.string.url_tk_collect_error_list;
            }

            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse
                // the nested NetGsonBean<GsonObject<PaperCollectBean>>; a plain class literal
                // would lose the type arguments.
                return new TypeToken<NetGsonBean<GsonObject<PaperCollectBean>>>(){}.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // "2" matches the 2 passed to CollectOrErrorAdapter below.
                map.put("type","2");
                // A null or empty subjectId falls back to BaseApplication's subject id.
                map.put("subject_id", TextUtils.isEmpty(subjectId)?BaseApplication.getInstance().getSubjectId():subjectId);
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new CollectOrErrorAdapter(PaperErrorActivity.this, 2);
            }

            @Override
            public int setNullBg() {
                return R.drawable.meiti_nodata_error_img;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<PaperCollectBean> result, int actionId) {
        // The text is shown when result.list is empty: the user has no wrong questions yet.
        onResponseSuccess(result.list, "您还没有做错的题哦~");
    }

    @Override
    protected void initData() {
        setTitle("错题本");
        showRightText("设置");
        setBackgroundColor(R.color.white);
        mTvRight.setTextColor(Color.parseColor("#2AA9FF"));
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings dialog in a new fragment transaction under a fixed tag.
                DialogErrorBookSet.getInstance().show(getSupportFragmentManager().beginTransaction(),"DialogErrorBookSet");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 接受
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyErrorEvent myErrorEvent){
        // ThreadMode.MAIN delivers the event on the UI thread, so the reload may touch views even
        // if the event was posted from a background thread.
        loading();
    }
}
