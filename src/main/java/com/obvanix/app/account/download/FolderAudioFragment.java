/*
 * Lists the audio download folders through a `FolderAdapter` of type "AUDIO" and runs an edit mode
 * with a bottom bar holding select-all and batch-delete buttons. `refreshData` loads the folders
 * from the common utils once the activity is created, and again whenever an `AudioEventMessage`
 * with code 1572 or 1573 arrives on the main thread. The event subscription lasts from `onAttach`
 * to `onDetach`. The host switches edit mode through `changEditeStatue`, and `setBottomButton`
 * keeps the bar and its labels in step with the adapter's selection.
 */
package com.obvanix.app.account.download;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.FolderBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderAudioFragment extends AppBaseFragment {
    /**
     * Mirrors the adapter's edit flag and changes only through `changEditeStatue`.
     */
    private boolean isEditStatue;
    @BindView(R.id.recy_listview)
    RecyclerView listView;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;
    private FolderAdapter adapter;
    /**
     * The last loaded folder list; `selectAll` and `batchDelete` read it, so both rely on
     * `refreshData` having run.
     */
    private List<FolderBean> listFolders;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage event) {
        // Only these two codes trigger a reload; other codes are ignored.
        if(event.eventMsg==1572||event.eventMsg==1573){
            refreshData();
        }
    }
    public static FolderAudioFragment newInstance() {
        FolderAudioFragment fragment = new FolderAudioFragment();

        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // `initData` must come first, because `refreshData` does nothing while `adapter` is null.
        initData();
        refreshData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_down, container, false);
        // Views are bound here, so they exist by the time `onActivityCreated` builds the adapter.
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration starts at attach, before views exist, which is why `refreshData` checks the
        // adapter and the empty view for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering at detach stops events from reaching a fragment that is no longer
        // attached.
        EventBus.getDefault().unregister(this);
    }

    private void refreshData() {
        // Skips the reload when the activity is destroyed or `initData` has not run yet.
        if (!BaseUtil.isDestroyed(mActivity)&&adapter!=null) {
            listFolders = BaseApplication.getInstance().getCommonUtils().getAudioFolders();
            // Calls the list overload that replaces the rows, not the boolean edit-mode overload.
            adapter.notifyDataSetChanged(listFolders);
            setBottomButton();
            // With no folders the empty page is shown and the host is told to leave edit mode; the
            // cast requires the host to be a `DownFolderActivity`.
            if(listFolders.size()==0){
                if (mEmptyLoading != null) mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
                ((DownFolderActivity)mActivity).changeEidt(false);
            }else if (mEmptyLoading != null) {
                // With data present, the loading and empty view is hidden.
                mEmptyLoading.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        // Each selection toggle in the adapter refreshes the bottom bar.
        adapter = new FolderAdapter(getActivity(), "AUDIO", new ItemListener() {
            @Override
            public void onSelectItems(int pos) {
                super.onSelectItems(pos);
                setBottomButton();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        listView.setAdapter(adapter);
    }

    /**
     * Returns early when the views are not bound. For example, with 3 folders selected the delete
     * button reads "删除 (3)" and is enabled; with none selected it reads "删除" and is disabled. The
     * select-all label becomes "取消全选" whenever `canAllSelect` is true, which includes an empty
     * list.
     */
    public void setBottomButton(){
        if(mLinearControl==null){
          return;
        }
        mLinearControl.setVisibility(isEditStatue?View.VISIBLE:View.GONE);
        mBtnAll.setText(adapter.canAllSelect()?"取消全选":"全选");
        mBtnDel.setText(adapter.getSelectValues().isEmpty()?"删除":"删除 (" + adapter.getSelectValues().size() + ")");
        mBtnDel.setEnabled(!adapter.getSelectValues().isEmpty());
    }

    public void changEditeStatue(boolean isBianji){
        if(BaseUtil.isDestroyed(mActivity)){
            return;
        }
        // The adapter is rebound only when the flag actually changes, but the bar is refreshed on
        // every call.
        if(isEditStatue!=isBianji){
            isEditStatue=isBianji;
            if(adapter!=null){
                adapter.notifyDataSetChanged(isBianji);
            }
        }
        setBottomButton();
    }

    @OnClick(R.id.btn_all_select)
    public void selectAll(){
            if(adapter.canAllSelect()){
                adapter.notifySelectList(new ArrayList<String>());
            }else {
                int size=listFolders.size();
                List<String> list=new ArrayList<>();
                for(int i=0;i<size;i++){
                    list.add(listFolders.get(i).itemId);
                }
                adapter.notifySelectList(list);
            }
            setBottomButton();
    }

    @OnClick(R.id.btn_all_del)
    public void batchDelete(){
        new DialogCenter(mActivity, true, "确认删除已选内容", "删除提醒", new String[]{"取消", "确定"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }
            @Override
            public void onRightButton() {
                super.onRightButton();
                // The selected folders are collected by walking `listFolders` and checking each id
                // against the adapter's selection.
                List<FolderBean> selectFolders=new ArrayList<>();
                for(FolderBean folderBean:listFolders){
                    if(adapter.containsValue(folderBean.itemId)){
                        selectFolders.add(folderBean);
                    }
                }
                // The beans and the "AUDIO" type go to `delectFolderInfo`, and the selection is
                // then reset to a new empty list.
                BaseApplication.getInstance().getCommonUtils().delectFolderInfo(selectFolders,"AUDIO");
                adapter.notifySelectList(new ArrayList<String>());
                setBottomButton();
            }
        });
    }
}
