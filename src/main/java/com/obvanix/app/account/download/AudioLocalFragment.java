/*
 * Shows the downloaded audio entries for one item id and download type, read from local storage
 * through BaseApplication, and hosts the edit bar for batch deletion. iniData builds the adapter
 * and loads the list, and setEditStatus syncs the bar's button texts with the adapter's selection
 * and pushes the edit flag into the adapter. Deletion is requested by posting one message per
 * selected entry. The list is refreshed when EventBus delivers event code 1573 or 1572 on the main
 * thread, and the fragment stays registered from attach to detach.
 */
package com.obvanix.app.account.download;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.AudioInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioLocalFragment extends AppBaseFragment {
    @BindView(R.id.loading)
    public LoadingEmptyView mEmptyLoading;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;

    private AudioLocalAdapter adapter;
    private boolean isBianjiStatus = false;
    private static final String TYPE = "type";
    private static final String ITEMID = "itemId";
    private String itemId;
    private String downType;
    /**
     * The entries currently shown; the select-all and delete handlers read ids from it, so it has
     * to be replaced together with the adapter data.
     */
    List<AudioInfo> pageBeanList;

    public static AudioLocalFragment newInstance(String itemId, String type) {
        AudioLocalFragment fragment = new AudioLocalFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(ITEMID, itemId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both itemId and downType stay null and are passed on unchanged to the
        // storage lookup.
        if (getArguments() != null) {
            downType = getArguments().getString(TYPE);
            itemId = getArguments().getString(ITEMID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_down, container, false);
        unBind = ButterKnife.bind(this, view);
        // iniData runs here; onActivityCreated calls it only if no adapter has been built yet.
        // Each run builds a new adapter and reloads the list.
        iniData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (adapter == null) {
            iniData();
        }
    }

    private void iniData() {
        adapter = new AudioLocalAdapter(mActivity, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                setEditStatus();
            }
        }, itemId, downType);

        pageBeanList = getCurDownVideoList(itemId, downType);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecycler.setLayoutManager(manager);
        mRecycler.addItemDecoration(new SpaceItemDecoration(1, false));
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(pageBeanList);

        if (pageBeanList == null || pageBeanList.size() == 0) {
            mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }

        // Runs at the end so the edit bar reflects the current flag, which changEditeStatue may
        // have set before the view existed.
        setEditStatus();
    }

    public void setEditStatus() {

        if (isBianjiStatus) {
            mLinearControl.setVisibility(View.VISIBLE);
            // The bar is rebuilt from the adapter each time: with 3 ids selected the delete button
            // reads 删除 (3) and is enabled, and with none it reads 删除 and is disabled.
            mBtnAll.setText(adapter.canAllSelect() ? "取消全选" : "全选");
            mBtnDel.setText(adapter.getSelectValues().isEmpty() ? "删除" : "删除 (" + adapter.getSelectValues().size() + ")");
            mBtnDel.setEnabled(!adapter.getSelectValues().isEmpty());
        } else {
            mLinearControl.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged(isBianjiStatus);
        }
    }

    @OnClick(R.id.btn_all_select)
    public void selectAll() {  //全选按钮
        // Toggles: if every entry is already selected, the selection becomes an empty list;
        // otherwise it becomes the ids of all entries in pageBeanList, replacing any partial
        // selection.
        if (adapter.canAllSelect()) {
            adapter.notifySelectList(new ArrayList<>());
        } else {
            int size = pageBeanList.size();
            List<String> values = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                values.add(pageBeanList.get(i).getVideoId());
            }
            adapter.notifySelectList(values);
        }
        setEditStatus();
    }

    @OnClick(R.id.btn_all_del)
    public void batchDelete() {
        // Only the confirm button acts; cancelling does nothing beyond the dialog's default
        // handling.
        new DialogCenter(mActivity, true, "确认删除已选内容", "删除提醒", new String[]{"取消", "确定"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                // Selected entries are gathered from pageBeanList by id first, then each is posted
                // separately as code 1299 carrying the entry.
                List<AudioInfo> delList = new ArrayList<>();
                for (AudioInfo bean : pageBeanList) {
                    if (adapter.containsValue(bean.getVideoId())) {
                        delList.add(bean);
                    }
                }

                for (AudioInfo bean : delList) {
                    BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1299, bean));
                }
            }
        });
    }

    public void changEditeStatue(boolean bBianji) {
        // Before the views are bound only the flag is stored; iniData applies it later.
        isBianjiStatus = bBianji;
        if (mLinearControl != null) {
            setEditStatus();
        }
    }

    private List<AudioInfo> getCurDownVideoList(String itemId, String downType) {
        return BaseApplication.getInstance().getCommonUtils().getAudioInfoUseFolder(itemId, downType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage message) {
        // Events that arrive after the activity is gone or while no view is bound are dropped.
        if (BaseUtil.isDestroyed(mActivity) || getView() == null) return;
        //监听是否删除了视频
        if (message.eventMsg == 1573) {
            // Storage is read again only to see whether anything remains; if entries remain, the
            // one matching message.videoid is removed in place rather than reloading the whole
            // list.
            List<AudioInfo> infos = getCurDownVideoList(itemId, downType);
            if (infos.isEmpty()){ //已经删除完了
                mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
                ((AudioLocalActivity)mActivity).changeEidt(false);
                return ;
            }
            // Compares against pageBeanList by video id and hands both the position and the entry
            // to the adapter, which drops the entry and its selection.
            for (int i = 0 ; i< pageBeanList.size() ; i++){
                if (TextUtils.equals(pageBeanList.get(i).getVideoId(), message.videoid)){
                    adapter.notifyItemRemoved(i, pageBeanList.get(i));
                }
            }
            setEditStatus();
        }else if (message.eventMsg == 1572){ //重新加载列表
            // Event 1572 replaces the shown list with a fresh storage read; an empty result also
            // shows the empty page and asks AudioLocalActivity to leave edit mode, returning
            // before setEditStatus.
            List<AudioInfo> infos = getCurDownVideoList(itemId, downType);
            if (infos.isEmpty()){ //列表为空
                pageBeanList = infos ;
                adapter.notifyDataSetChanged(infos);
                mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
                ((AudioLocalActivity)mActivity).changeEidt(false);
                return ;
            }
            pageBeanList = infos ;
            adapter.notifyDataSetChanged(infos);

            setEditStatus();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The subscription lasts for the whole attachment and outlives the view, which is why the
        // handler checks for a bound view first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
