/*
 * Shows the locally stored PDF records for one itemId and download type, and lets the user pick
 * and delete them in an edit mode. iniData loads the records through the application's common
 * utilities and hands them to a PdfLocalAdapter, showing an empty page when there are none.
 * setEditStatus then keeps the control bar and button labels in step with the adapter's selection.
 * Deletion does not edit the list directly: batchDelete posts one event per selected URL. The
 * visible list is refreshed when PdfEventMessage events arrive on the main thread through
 * EventBus, which the fragment listens to from attach to detach.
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
import com.obvanix.app.account.database.PdfInfo;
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

public class PdfLocalFragment extends AppBaseFragment {

    /**
     * Argument keys that newInstance uses to store the two values and onCreate uses to read them
     * back.
     */
    private static final String TYPE = "type";
    private static final String ITEMID = "itemId";
    private String itemId;
    private String downType;
    private PdfLocalAdapter adapter;
    @BindView(R.id.list)
    RecyclerView mRecycler;
    @BindView(R.id.loading)
    public LoadingEmptyView mEmptyLoading;
    /**
     * Records shown by the adapter. selectAll and batchDelete read this list, event code 548
     * replaces it, and code 549 only scans it for rows to remove.
     */
    List<PdfInfo> pageBeanList;
    @BindView(R.id.btn_all_select)
    Button mBtnAll;
    @BindView(R.id.btn_all_del)
    Button mBtnDel;
    @BindView(R.id.lin_control)
    LinearLayout mLinearControl;
    /**
     * Edit-mode flag. It decides whether setEditStatus shows the control bar, and it is passed to
     * the adapter on every setEditStatus call.
     */
    private boolean isBianjiStatus = false;

    /**
     * Use this factory rather than the constructor, because onCreate takes itemId and downType
     * only from the arguments Bundle.
     */
    public static PdfLocalFragment newInstance(String itemId, String downType) {
        PdfLocalFragment fragment = new PdfLocalFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, downType);
        args.putString(ITEMID, itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, and null is then passed to the adapter and to
        // the storage query.
        if (getArguments() != null) {

            downType = getArguments().getString(TYPE);
            itemId = getArguments().getString(ITEMID);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_down, container, false);
        // unBind is held by the base class. The bound views, mRecycler among them, must exist
        // before iniData touches them.
        unBind = ButterKnife.bind(this, view);

        // iniData runs here; onActivityCreated runs it only if the list has no adapter yet. Each
        // run builds a new adapter and reloads the list from storage.
        iniData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mRecycler.getAdapter() == null)
            iniData();
    }

    private void iniData() {
        // Each selection change in the adapter calls back here, so the select-all and delete
        // labels follow the current count.
        adapter = new PdfLocalAdapter(mActivity, new ItemListener() {
            @Override
            public void onSelectItems(int selectSize) {
                setEditStatus();
            }
        }, itemId, downType);
        // The list is loaded after the adapter is built and given to it once the RecyclerView is
        // wired. A null result is treated like an empty list below.
        pageBeanList = getCurDownWordsList(itemId, downType);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycler.addItemDecoration(new SpaceItemDecoration(1, false));
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(pageBeanList);
        if (pageBeanList == null || pageBeanList.size() == 0) {
            mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
        // Applies the current edit flag, which changEditeStatue may have stored before the views
        // existed.
        setEditStatus();
    }

    public void setEditStatus() {
        if (isBianjiStatus) {
            mLinearControl.setVisibility(View.VISIBLE);

            // When canAllSelect returns true the button offers to cancel the selection (取消全选),
            // otherwise to select all. selectAll uses the same test to choose between clearing and
            // filling the selection.
            mBtnAll.setText(adapter.canAllSelect() ? "取消全选" : "全选");
            // The delete label carries the count: with three items selected it reads 删除 (3), and
            // with none it is plain 删除 and the button is disabled.
            mBtnDel.setText(adapter.getSelectValues().isEmpty() ? "删除" : "删除 (" + adapter.getSelectValues().size() + ")");
            mBtnDel.setEnabled(!adapter.getSelectValues().isEmpty());
        } else {
            mLinearControl.setVisibility(View.GONE);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged(isBianjiStatus);
    }

    @OnClick(R.id.btn_all_select)
    public void selectAll() {
        // Selection is keyed by download URL. Clearing passes an empty list, and selecting all
        // passes the URL of every record in pageBeanList, in list order.
        if (adapter.canAllSelect()) {
            adapter.notifySelectList(new ArrayList<String>());
        } else {
            int size = pageBeanList.size();
            List<String> values = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                values.add(pageBeanList.get(i).getDownUrl());
            }
            adapter.notifySelectList(values);
        }
        // Reads the adapter again so the labels match the new selection.
        setEditStatus();
    }

    @OnClick(R.id.btn_all_del)
    public void batchDelete() {
        // Only the right button, 确定, deletes; the left one just closes the dialog.
        new DialogCenter(mActivity, true, "确认删除已选内容", "删除提醒", new String[]{"取消", "确定"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                // Only records whose URL the adapter reports as selected are collected. Nothing is
                // removed here; the visible list is updated through onEventMainThread.
                List<String> urls = new ArrayList<>();
                for (PdfInfo info : pageBeanList) {
                    if (adapter.containsValue(info.getDownUrl())) {
                        urls.add(info.getDownUrl());
                    }
                }
                for (String url : urls) {
                    // One message with code 275 is posted per URL, so five selected items send
                    // five messages.
                    BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(275, url));
                }
            }
        });
    }

    // 主要用于编辑状态切换
    public void changEditeStatue(boolean isBianjiStatus) {
        // Before the views are bound only the flag is stored; iniData applies it later.
        this.isBianjiStatus = isBianjiStatus;
        if (mLinearControl != null) {
            setEditStatus();
        }
    }

    /**
     * 获取缓存中的课件的list
     */
    private List<PdfInfo> getCurDownWordsList(String itemId, String downType) {
        // Each call queries storage again; the fragment keeps no copy beyond pageBeanList.
        return BaseApplication.getInstance().getCommonUtils().getPdfUseFolder(itemId, downType);
    }

    // 在主线程中接受通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PdfEventMessage popuEvent) {
        // The subscription lasts from onAttach to onDetach, longer than the view. Events that
        // arrive with no view or with a destroyed activity are therefore dropped.
        if (BaseUtil.isDestroyed(mActivity) || getView() == null) {
            return;
        }
        // Code 549 reloads from storage only to test whether anything is left. Otherwise it
        // removes each row whose URL equals the event's downUrl, indexing into the field list,
        // which it does not replace.
        if (popuEvent.eventMsg == 549) {
            List<PdfInfo> pageBeanList = getCurDownWordsList(itemId, downType);
            // When nothing is left, the host is asked to leave edit mode. The host must be a
            // PdfLocalActivity for this cast to succeed.
            if (pageBeanList.isEmpty()) {
                mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
                ((PdfLocalActivity) mActivity).changeEidt(false);
            } else {
                for (int i = 0; i < this.pageBeanList.size(); i++) {
                    if (TextUtils.equals(this.pageBeanList.get(i).getDownUrl(), popuEvent.downUrl)) {
                        adapter.notifyItemRemoved(i, this.pageBeanList.get(i));
                    }
                }
            }
        } else if (popuEvent.eventMsg == 548) {
            // Code 548 replaces the list entirely and reapplies the edit labels. When storage is
            // empty, the field and the adapter take the empty list as well.
            List<PdfInfo> pageBeanList = getCurDownWordsList(itemId, downType);
            if (pageBeanList.isEmpty()) {
                this.pageBeanList = pageBeanList;
                adapter.notifyDataSetChanged(pageBeanList);
                mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
                ((PdfLocalActivity) mActivity).changeEidt(false);
                return;
            }
            this.pageBeanList = pageBeanList;
            adapter.notifyDataSetChanged(pageBeanList);
            setEditStatus();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so each attach pairs with one detach.
        // EventBus throws if the same subscriber is registered twice without unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
