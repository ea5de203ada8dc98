/*
 * Shows a paged list of the user's unfinished practice records for one subject, fetched again each
 * time the fragment resumes and whenever a QueSaveEvent arrives. The subject id travels from
 * newInstance through the argument bundle into onCreate, and from there into the request
 * parameters built by the recycler builder. The host activity must implement FinishListener. Each
 * successful response tells the host whether any unfinished record came back, and then the base
 * class renders the list or its empty-page message.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.NoFinishAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.question.bean.QuestionHistoryBean;
import com.obvanix.app.account.event.QueSaveEvent;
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

public class HistoryNoFinishFragment extends BaseRecyclerFragment<GsonObject<QuestionHistoryBean>>
{
    private String subject_id;
    private FinishListener listener;

    public HistoryNoFinishFragment() { }

    /**
     * Use this factory rather than the empty constructor so the subject id survives fragment
     * re-creation through the argument bundle; without it subject_id stays null and goes into the
     * request map as null.
     */
    public static HistoryNoFinishFragment newInstance(String subject_id) {
        HistoryNoFinishFragment fragment = new HistoryNoFinishFragment();
        Bundle args = new Bundle();
        args.putString("subject_id", subject_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        // Because this reload runs on every resume, the list is fetched again each time the
        // fragment comes back to the foreground.
        super.onResume();
        loading();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subject_id = getArguments().getString("subject_id");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails at once when the host does not implement FinishListener, so Success
        // always has a listener to report to while attached; the EventBus registration below runs
        // only when this check passes.
        if (context instanceof FinishListener) {
            listener = (FinishListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FinishListener");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // This pairs with onAttach; Success still checks listener for null because a response can
        // arrive after this point.
        super.onDetach();
        listener = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueSaveEvent wxResultModel) {
        // A save event reloads from the first page, page 0.
        getList(0);
    }

    @Override
    protected void initData()
    {
        setRlMainLayoutBg(R.color.white);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder()
    {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<QuestionHistoryBean>>>() {}.getType();
            }

            @Override
            public HashMap<String, String> setMap()
            {
                HashMap<String, String> map = new HashMap<>();
                // Requests only records whose is_finish flag is "0", limited to the subject taken
                // from the arguments.
                map.put("is_finish", "0");
                map.put("subject_id", subject_id);
                return map;
            }

            @Override
            public int setUrl() {
                return R.string.url_getHistory_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new NoFinishAdapter(getActivity());
            }

            @Override
            public int setDividerHeight() {
                return -BaseUtil.dip2px(4.0F);
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.meiti_nodata_history_img;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<QuestionHistoryBean> listGsonObject, int currentPage)
    {
        if (listener != null) {
            // Passes true when this response holds at least one record and false for an empty
            // list; for an empty list the empty-page message is shown right after.
            listener.noFinish(!listGsonObject.list.isEmpty());
        }
        onResponseSuccess(listGsonObject, "没有未完成的练习记录哦~");
    }

    public interface FinishListener {
        void noFinish(boolean isHave);
    }
}
