/*
 * Lists the finished practice history of one subject in a recycler list. newInstance puts
 * subject_id into the argument Bundle, and onCreate reads it back into a field. The anonymous
 * RecyclerBuilder then sets up the request: url_getHistory_list with is_finish=1 and that
 * subject_id, parsed as NetGsonBean<GsonObject<QuestionHistoryBean>>, with rows drawn by
 * FinishAdapter. Each parsed page goes to Success, which hands it to onResponseSuccess together
 * with the text shown when nothing comes back.
 */
package com.obvanix.app.account.question.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.question.bean.QuestionHistoryBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.adapter.FinishAdapter;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HistoryFinishFragment extends BaseRecyclerFragment<GsonObject<QuestionHistoryBean>> {

    private String subject_id;

    /**
     * The framework re-creates fragments through this public no-argument constructor, so state
     * must come from the arguments and not from constructor parameters.
     */
    public HistoryFinishFragment() {
    }

    /**
     * Keeping subject_id in the arguments Bundle lets it survive when the system re-creates the
     * fragment.
     */
    public static HistoryFinishFragment newInstance(String subject_id) {
        HistoryFinishFragment historyFinishFragment = new HistoryFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject_id", subject_id);
        historyFinishFragment.setArguments(bundle);
        return historyFinishFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the plain constructor was used; subject_id then stays null
        // and is sent as null by setMap.
        if (getArguments() != null) {
            subject_id = getArguments().getString("subject_id");
        }
    }

    @Override
    protected void initData() {
        setRlMainLayoutBg(R.color.white);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setUrl() {
                return R.string.url_getHistory_list;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.meiti_nodata_ok_history_img;
            }

            @Override
            public int setDividerHeight() {
                // Returns 4dp, converted by dip2px, as a negative value.
                return -BaseUtil.dip2px(4.0F);
            }

            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full nested generic type at runtime,
                // so Gson can parse the wrapper, the page object and each QuestionHistoryBean.
                return new TypeToken<NetGsonBean<GsonObject<QuestionHistoryBean>>>() {
                }.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                // setMap reads subject_id when it is called, so it sees the value only after
                // onCreate has run.
                HashMap<String, String> map = new HashMap<>();
                // "1" asks for finished records only; HistoryNoFinishFragment sends "0" to the
                // same URL.
                map.put("is_finish", "1");
                map.put("subject_id", subject_id);
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new FinishAdapter(getActivity());
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<QuestionHistoryBean> bean, int page) {
        // The string is the empty-list text: no finished practice history yet.
        onResponseSuccess(bean, "没有已完成的练习历史哦~");
    }
}
