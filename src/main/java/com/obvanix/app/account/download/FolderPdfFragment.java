/*
 * Lists the downloaded PDF folders in a RecyclerView through a FolderAdapter of type "PDF", with
 * an edit mode that shows a bottom bar for select-all and batch delete. onCreateView binds the
 * views, onActivityCreated creates the adapter, and then refreshData loads the folders from the
 * application's common utilities. The fragment is registered on the EventBus from onAttach to
 * onDetach, and a PdfEventMessage carrying either of two codes reloads the list on the main
 * thread. The adapter holds the selection and isEditStatue holds edit mode; setBottomButton
 * redraws the bar from both after every change.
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

public class FolderPdfFragment extends AppBaseFragment {

    @BindView(R.id.listview)
    RecyclerView listView;

    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;
    /**
     * Created once in initData and null until onActivityCreated, so refreshData skips any event
     * that arrives before that.
     */
    private FolderAdapter adapter;

    /**
     * The last list loaded by refreshData; selectAll and batchDelete read item ids from it, so
     * both rely on a refresh having run.
     */
    private List<FolderBean> listFolders;

    /**
     * Edit mode flag, written only by changEditeStatue; setBottomButton shows the bottom bar only
     * while it is true.
     */
    private boolean isEditStatue;

    public static FolderPdfFragment newInstance() {
        return new FolderPdfFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first, because refreshData returns without loading while the adapter
        // is still null.
        initData();
        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_down, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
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
    public void onEventMainThread(PdfEventMessage event) {
        int what = event.eventMsg;
        // Both codes lead to the same reload, and any other code is ignored.
        switch (what) {
            case 548:
                refreshData();
                break;
            case 549:
                refreshData();
                break;
        }
    }

    private void refreshData() {
        // Returns when the activity is gone or when the adapter or views are missing, for example
        // when an event arrives between onAttach and onActivityCreated.
        if (BaseUtil.isDestroyed(mActivity) || adapter== null || mEmptyLoading == null){
            return;
        }
        listFolders = BaseApplication.getInstance().getCommonUtils().getPdfFolders();
        adapter.notifyDataSetChanged(listFolders);
        setBottomButton();
        // An empty result shows the empty page and tells the host to leave edit mode; the cast
        // requires the fragment to live inside DownFolderActivity.
        if(listFolders.size() == 0){
            mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
            ((DownFolderActivity)mActivity).changeEidt(false);
        }else{
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    private void initData() {
        adapter = new FolderAdapter(getActivity(), "PDF", new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                setBottomButton();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        listView.setAdapter(adapter);
    }

    public void setBottomButton(){
        // Returns when the views are not bound, such as before onCreateView.
        if(mLinearControl == null){
            return;
        }
        mLinearControl.setVisibility(isEditStatue ?View.VISIBLE: View.GONE);
        // When canAllSelect is true the button offers to cancel the selection, and selectAll then
        // clears it.
        mBtnAll.setText(adapter.canAllSelect()?"取消全选":"全选");
        // With three items selected the label reads "删除 (3)"; with none it shows the plain label
        // and the button is disabled.
        mBtnDel.setText(adapter.getSelectValues().isEmpty()?"删除":"删除 ("+adapter.getSelectValues().size()+")");
        mBtnDel.setEnabled(!adapter.getSelectValues().isEmpty());
    }

    public void changEditeStatue(boolean statue){
        if(BaseUtil.isDestroyed(mActivity)){
            return;
        }
        // The adapter is notified only when the mode really changes, but the bar is always redrawn
        // so it matches the current state.
        if(isEditStatue != statue){
            isEditStatue = statue;
            if (adapter != null) {
                adapter.notifyDataSetChanged(statue);
            }
        }
        setBottomButton();
    }

    @OnClick(R.id.btn_all_select)
    public void selectAll(){
        if(adapter.canAllSelect()){
            adapter.notifySelectList(new ArrayList<String>());
        }else{
            // Collects every folder's itemId in display order, so four folders give four ids, and
            // replaces the adapter's selection with them.
            int size = listFolders.size();
            List<String> temp = new ArrayList<>();
            for(int i = 0;i<size;i++){
                temp.add(listFolders.get(i).itemId);
            }
            adapter.notifySelectList(temp);
        }
        setBottomButton();
    }

    @OnClick(R.id.btn_all_del)
    public void batchDelete(){
        new DialogCenter(mActivity, true,
                "确认删除已选内容", "删除提醒",
                new String[]{"取消", "确定"}, true, new OnDialogListener() {

            @Override
            public void onLeftButton() {
                super.onLeftButton();

            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                // Keeps only the folders whose itemId the adapter has selected, deletes them as
                // type "PDF", then clears the selection; this method does not reload the list.
                List<FolderBean> temp = new ArrayList<>();
                for(FolderBean vi: listFolders){
                    if(adapter.containsValue(vi.itemId)){
                        temp.add(vi);
                    }
                }
                BaseApplication.getInstance().getCommonUtils().delectFolderInfo(temp,"PDF");
                adapter.notifySelectList(new ArrayList<String>());
                setBottomButton();
            }
        });
    }
}
