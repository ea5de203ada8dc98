/*
 * Shows the PPT subject list for one course and download type from CommonUtils, in the same layout
 * the video list uses. onCreate reads the arguments and starts SaveService. The EventBus
 * subscription lasts from onAttach to onDetach. The adapter is built on the first-visible hook,
 * and the list is reloaded on that hook, on every later visible call and on each WebpageEvent of
 * type 3. The storage bar is refreshed on the first-visible hook and after every WebpageEvent.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.WordFloaderAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.FloderSubjectDown;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.webpagesave.SaveService;
import com.obvanix.app.account.webpagesave.WebpageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownWordFloaderFragment extends AppBaseFragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String COURSEID = "courseId";
    private static final String TYPE = "type";

    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;
    @BindView(R.id.listview)
    ListView listView;

    @BindView(R.id.empty_loading)
    LoadingEmptyView mEmptyLoading;

    private WordFloaderAdapter adapter;
    private List<FloderSubjectDown> list;
    private String downType;
    String courseId;

    /**
     * Leaves the arguments unset, so downType and courseId stay null.
     */
    public static DownWordFloaderFragment newInstance() {
        return new DownWordFloaderFragment();
    }

    public static DownWordFloaderFragment newInstance(String courseId, String type) {
        DownWordFloaderFragment f = new DownWordFloaderFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(COURSEID, courseId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            downType = getArguments().getString(TYPE);
            courseId = getArguments().getString(COURSEID);
        }
        // Started on every onCreate, before any view exists.
        Intent intentService = new Intent(getContext(), SaveService.class); // 启动服务
        getContext().startService(intentService);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chaptermanage_down, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
        changeSize();
        if (!isAdded()) { return;}
        if(adapter == null){
            return;
        }
        list = BaseApplication.getInstance().getCommonUtils().getPPTSubjectList(courseId, downType);
        adapter.notifyDataSetChanged(list);
        if (list.size() == 0) {
            mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (!isAdded()) { return;}
        if(adapter == null){
            return;
        }
        list = BaseApplication.getInstance().getCommonUtils().getPPTSubjectList(courseId, downType);
        adapter.notifyDataSetChanged(list);
        if (list.size() == 0) {
            mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    /**
     * The subscription covers the whole attached period, not only the time the view exists, so the
     * handler checks isAdded and adapter before touching views.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread. Only type 3 reloads the list, but
     * changeSize runs for every event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebpageEvent event) {
        switch (event.type) {
            case 3:
                if (isAdded() && adapter != null) {
                    list = BaseApplication.getInstance().getCommonUtils().getPPTSubjectList(courseId, downType);
                    adapter.notifyDataSetChanged(list);
                    if (list.size() == 0) {
                        mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
                    } else {
                        mEmptyLoading.setVisibility(View.GONE);
                    }
                }
                break;
        }
        changeSize();
    }

    private void initData() {
        // The listener keeps the same button rules as the video fragment: the select-all label
        // follows isAllSelect, and delete is disabled at zero or shows the selected count.
        adapter = new WordFloaderAdapter(getActivity(), 0, new ItemListener() {
            @Override
            public void onSelectItems(int pos) {
                super.onSelectItems(pos);
                if (adapter.isAllSelect()) {
                    mBtnAll.setText("取消全选");
                } else {
                    mBtnAll.setText("全选");
                }
                if (adapter.getSelectItem() == 0) {
                    mBtnDel.setEnabled(false);
                    mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.center_gray_color));
                    mBtnDel.setText("删除");
                } else {
                    mBtnDel.setEnabled(true);
                    mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.head_bg));
                    mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
                }
            }

            @Override
            public void down() {
                super.down();
            }

        });
        // A divider of 1 pixel between rows.
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
    }

    /**
     * Only shows or hides the control bar; unlike the video fragment there is no mode flag and no
     * adapter change.
     */
    public void changEditeStatue(boolean edite) {
        if (edite) {
            mLinearControl.setVisibility(View.VISIBLE);
        } else {
            mLinearControl.setVisibility(View.GONE);
        }
    }

    public void changeSize() {
        // The progress bar's maximum is 1000, as in the video fragment; any exception from the
        // size queries or views is caught and printed.
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
