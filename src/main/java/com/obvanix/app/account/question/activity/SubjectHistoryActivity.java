/*
 * Lists practice-history papers in a refreshable list with load-more turned off, fetched from a
 * URL resource and parsed into a wrapped list of PaperCollectBean. The subject id comes from the
 * intent, or from the application-wide subject when that extra is absent or empty. Each successful
 * response hands its list to onResponseSuccess together with the message for the empty state.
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
import com.obvanix.app.account.adapter.SubjectHistoryAdapter;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

//做题历史--一级目录
public class SubjectHistoryActivity extends BaseRecyclerActivity<GsonObject<PaperCollectBean>> {
    //subject_id	科目ID
    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        needLoadMore(false);
        super.onCreate(savedInstanceState);
        // subjectId is assigned after super.onCreate; if setMap reads it while it is still null or
        // empty, the application subject is used instead.
        subjectId=getIntent().getStringExtra("id");
        mIvBack.setImageResource(R.drawable.head_back_green);
        mBaseView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                // The TypeToken captures the full nested generic type so Gson can parse the
                // response envelope, the list wrapper and each bean.
                return new TypeToken<NetGsonBean<GsonObject<PaperCollectBean>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_tk_subject_his_list;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                // Negative value: minus 4 dp converted to pixels, for example -8 at a density of
                // 2.
                return -BaseUtil.dip2px(4);
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                map.put("subject_id", TextUtils.isEmpty(subjectId) ? BaseApplication.getInstance().getSubjectId() : subjectId);
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new SubjectHistoryAdapter(SubjectHistoryActivity.this, 2);
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.meiti_nodata_ok_history_img;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<PaperCollectBean> bean, int flag) {
        // bean.list fills the list, and the text is shown when the list is empty.
        onResponseSuccess(bean.list, "您还没有做过题哦~");
    }


    @Override
    protected void initData() {
        setTitle("做题历史");
        setBackgroundColor(R.color.white);
    }


}
