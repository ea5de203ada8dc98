/*
 * Lists one course's VIP videos for download, using a list passed in the arguments. onCreate reads
 * the list and the course id and name. onActivityCreated starts DownloadVipService, hides the
 * folder row and hands the data to a VipDownAdapter. While the fragment is attached, a "downback"
 * DownloadEvent with action 3 makes the adapter redraw from the same list without reloading it.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipDownAdapter;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.event.DownloadEvent;
import com.obvanix.app.account.service.DownloadVipService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipDownFragment extends AppBaseFragment {
    @BindView(R.id.listview)
    ListView mRecycler;
    @BindView(R.id.tv_floder)
    TextView tvFloder;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.rl_floder)
    RelativeLayout rlFloder;
    private VipDownAdapter adapter;
    private List<LiveInfo> liveInfos;
    private String courseId;
    private String courseName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list must have been stored as a Serializable under "param1". The unchecked cast
            // only checks for List, so a wrong element type shows up only when an element is read
            // as LiveInfo. Without arguments, all three fields stay null.
            liveInfos = (List<LiveInfo>) getArguments().getSerializable("param1");
            courseId = getArguments().getString("param2");
            courseName = getArguments().getString("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_list, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rlFloder.setVisibility(View.GONE);
        // The service is started before the adapter exists. Starting a service that is already
        // running only delivers another start command to it.
        getActivity().startService(new Intent(getActivity(), DownloadVipService.class));
        // The cast requires the host activity to be an AppBaseActivity; any other host throws
        // ClassCastException here.
        adapter = new VipDownAdapter((AppBaseActivity) getActivity(),courseId,courseName);
        mRecycler.setAdapter(adapter);
        adapter.setData(liveInfos);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        if (TextUtils.equals(event.type, "downback")) {
            if (event.action == 3 && adapter != null) {
                // No new data is fetched; the rows are rebound from the list that was already set.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
