/*
 * Shows the download folders of one category in a list and keeps that list current. The category
 * comes from the "down_type" argument. loadData builds the adapter and fills it from
 * DownloadDataStore, while refreshData and matching DownloadEvents only refill it. The fragment is
 * registered on the EventBus from onAttach to onDetach, so it receives events only while attached.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.FloaderAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.FloderVodDownEntity;
import com.obvanix.app.account.event.DownloadEvent;
import com.obvanix.app.account.data.DownloadDataStore;
import com.obvanix.app.account.view.LoadingEmptyView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownFloaderFragment extends AppBaseFragment {
    @BindView(R.id.recylerview)
    ListView listView;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    private FloaderAdapter adapter;
    private List<FloderVodDownEntity> downloads;
    private String downType = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If arguments exist but lack this key, downType becomes null instead of the empty
            // default.
            downType = getArguments().getString("down_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pulltolistview, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Each loadData creates a fresh adapter and sets it on the list, so listView must already
        // be bound by then.
        setupAdapter();
        downloads = DownloadDataStore.getFloderList(downType);
        adapter.setData(downloads);
        // When the store returns nothing, the empty page is shown with its message and icon.
        if (downloads.size() == 0) {
            mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        downloads = DownloadDataStore.getFloderList(downType);
        // The fetch happens first, but nothing is touched unless the fragment is attached and
        // loadData has already built the adapter.
        if (!isAdded() || downloads == null || adapter == null)
            return;
        adapter.setData(downloads);
        if (downloads.size() == 0) {
            mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
        }
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // TextUtils.equals treats two nulls as equal, so a null downType matches events whose type
        // is null.
        if (TextUtils.equals(event.type, downType)) {
            // Only action 3 reloads the list, and this path does not show the empty page when the
            // result is empty.
            if (event.action == 3 && isAdded() && adapter != null) {
                downloads = DownloadDataStore.getFloderList(downType);
                adapter.setData(downloads);
            }
        }
    }

    private void setupAdapter() {
        adapter = new FloaderAdapter(getActivity(), downType);
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
    }
}
