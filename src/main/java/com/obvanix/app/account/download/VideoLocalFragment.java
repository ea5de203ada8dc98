/*
 * Lists the downloaded videos for one itemId and downType, with an edit mode for selecting and
 * deleting several at once. iniData builds a VideoLocalAdapter over the list from
 * getCurDownVideoList. setEditStatus keeps the bottom control bar's select-all and delete buttons
 * in step with the adapter's selection and edit flag. batchDelete changes no list itself; it posts
 * one message per selected video through the application. The list changes only when a
 * VideoEventMessage with code 1061 or 1060 reaches onEventMainThread. When the list becomes empty,
 * the host activity is cast to VideoLocalActivity so its edit switch can be turned off.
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
import com.obvanix.app.account.database.VideoInfo;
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

public class VideoLocalFragment extends AppBaseFragment {
    private static final String TYPE = "type";
    private static final String ITEMID = "itemId";
    /**
     * Both are read from the arguments in onCreate and choose which downloads getCurDownVideoList
     * returns. They stay null if no arguments were set.
     */
    private String downType, itemId;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.loading)
    public LoadingEmptyView mEmptyLoading;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;
    List<VideoInfo> pageBeanList;
    private VideoLocalAdapter adapter;
    /**
     * Set by changEditeStatue and pushed to the adapter by setEditStatus.
     */
    private boolean isBianjiStatus = false;

    public static VideoLocalFragment newInstance(String itemId, String ctyp) {
        VideoLocalFragment fragment = new VideoLocalFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, ctyp);
        bundle.putString(ITEMID, itemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            downType = getArguments().getString(TYPE);
            itemId = getArguments().getString(ITEMID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_down, container, false);
        unBind = ButterKnife.bind(this, view);
        iniData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // iniData runs here and in onCreateView, but only the first run for a given view builds
        // a new adapter and reloads the list; any selection is reset at that point.
        iniData();
    }

    private void iniData() {
        // After the view is recreated, the new RecyclerView has no adapter, so this guard fails
        // and a fresh adapter and list replace the old ones.
        if (adapter != null && mRecycler.getAdapter() == adapter)
            return;
        adapter = new VideoLocalAdapter(mActivity, new ItemListener() {
            @Override
            public void onSelectItems(int pos) {
                // Any selection change in the adapter recomputes the button labels and the delete
                // count.
                setEditStatus();
            }
        }, itemId, downType);
        pageBeanList = getCurDownVideoList(itemId, downType);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycler.addItemDecoration(new SpaceItemDecoration(1, false));
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(pageBeanList);

        // A null or empty result shows the empty page, but the adapter still receives the result.
        if (null == pageBeanList || pageBeanList.size() == 0) {
            mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
        // Applies an edit mode that changEditeStatue stored before the views were bound.
        setEditStatus();
    }

    //设置编辑状态
    public void setEditStatus() {
        if (isBianjiStatus) {
            mLinearControl.setVisibility(View.VISIBLE);
            // For example, with three of three items selected the buttons read cancel-all and
            // delete (3). With none selected, the delete button is disabled.
            mBtnAll.setText(adapter.canAllSelect() ? "取消全选" : "全选");
            mBtnDel.setText(adapter.getSelectValues().isEmpty() ? "删除" : "删除 (" + adapter.getSelectValues().size() + ")");
            mBtnDel.setEnabled(adapter.getSelectValues().isEmpty() ? false : true);
        } else {
            mLinearControl.setVisibility(View.GONE);
        }
        // Rebinds every row so checkboxes or play buttons match the mode. This also runs after
        // each tap in edit mode.
        if (null != adapter)
            adapter.notifyDataSetChanged(isBianjiStatus);
    }


    //全选、反选
    @OnClick(R.id.btn_all_select)
    public void selectAll() {
        // When everything is selected, the selection is replaced by an empty list; otherwise it
        // becomes the id of every item in pageBeanList, replacing any partial choice. An empty
        // list counts as all selected, so the button then only clears.
        if (adapter.canAllSelect()) {
            adapter.notifySelectList(new ArrayList<>());
        } else {
            int count = pageBeanList.size();
            List<String> selectList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                selectList.add(pageBeanList.get(i).getVideoId());
            }
            adapter.notifySelectList(selectList);
        }
        setEditStatus();
    }

    //批量删除
    @OnClick(R.id.btn_all_del)
    public void batchDelete() {
        new DialogCenter(mActivity, true, "确认删除已选内容", "删除提醒", new String[]{"取消", "确定"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                // Selected items are gathered into a separate list first, so the posting loop does
                // not walk pageBeanList while the 1061 handler may change it.
                List<VideoInfo> selectList = new ArrayList<>();
                for (VideoInfo item : pageBeanList) {
                    if (adapter.containsValue(item.getVideoId()))
                        selectList.add(item);
                }
                //触发多个删除
                for (VideoInfo i : selectList) {
                    // Nothing local changes here. A row disappears only when a 1061 event for its
                    // id arrives.
                    BaseApplication.getInstance().postVideoEventMessage(new VideoEventMessage(787, i));
                }
            }
        });
    }

    //修改编辑状态
    public void changEditeStatue(boolean isEditStatus) {
        // Before the views are bound only the flag is stored; iniData applies it later.
        isBianjiStatus = isEditStatus;
        if (mLinearControl != null) {
            setEditStatus();
        }
    }

    //获取已下载列表
    private List<VideoInfo> getCurDownVideoList(String itemId, String downType) {
        return BaseApplication.getInstance().getCommonUtils().getVideoInfoUseFolder(itemId, downType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEventMessage videoEventMessage) {
        if (!BaseUtil.isDestroyed(mActivity) && getView() != null) {
            if (videoEventMessage.eventMsg == 1061) {  //删除之后移除对应条目
                List<VideoInfo> listDown = getCurDownVideoList(itemId, downType);
                // With nothing left, the handler shows the empty page, switches the host out of
                // edit mode and returns before removing any rows.
                if (listDown.isEmpty()) {
                    mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
                    //切回整体页面的编辑按钮
                    ((VideoLocalActivity) mActivity).changeEidt(false);
                    return;
                }
                // Each index whose id matches is passed as the removal position. The adapter
                // removes the matching item by object.
                for (int i = 0; i < pageBeanList.size(); i++) {
                    if (TextUtils.equals(pageBeanList.get(i).getVideoId(), videoEventMessage.videoid))
                        adapter.notifyItemRemoved(i, pageBeanList.get(i));
                }
            } else if (videoEventMessage.eventMsg == 1060) {  //刷新下载页面
                List<VideoInfo> listDown = getCurDownVideoList(itemId, downType);
                // Unlike the 1061 branch, the empty list is also handed to the adapter here, so
                // old rows are cleared.
                if (listDown.isEmpty()) {
                    pageBeanList = listDown;
                    adapter.notifyDataSetChanged(listDown);
                    mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
                    //切回整体页面的编辑按钮
                    ((VideoLocalActivity) mActivity).changeEidt(false);
                    return;
                }

                pageBeanList = listDown;
                adapter.notifyDataSetChanged(listDown);
                // The selection is kept by id, so the labels and counts are recomputed against the
                // new list.
                setEditStatus();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration spans onAttach to onDetach, so events can arrive while no view is bound.
        // The handler skips events while the activity is destroyed or no view is bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
