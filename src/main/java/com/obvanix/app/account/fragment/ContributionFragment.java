/*
 * Shows a full-screen, bottom-anchored dialog that lists users who contributed to a target user,
 * with a header showing the total in diamonds. onCreateDialog builds the window, initView binds
 * the views, and initData attaches the adapter, the header and the refresh listener before
 * requesting page 0. getCall fetches 20 rows at offset page×20: page 0 replaces listInfos, and
 * later pages append to it. An empty result inflates a ViewStub with an empty-list or
 * network-error message. The paging callbacks and the failure handlers share currentPage, and the
 * failure handlers roll it back when a load-more request fails.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ContributionAdapter;
import com.obvanix.app.account.bean.ContributionBean;
import com.obvanix.app.account.bean.ContributionUser;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ContributionFragment extends BetterDialogFragment implements View.OnClickListener {

    /**
     * Passed to the adapter and read from the "PARAM1" argument.
     */
    private boolean living = false;
    private Dialog dialog;
    private TextView tvTitle;
    private ListView mListView;

    /**
     * Raw list that accumulates the rows of every page loaded so far.
     */
    private ArrayList listInfos;
    /**
     * Zero-based page index; load-more increments it before sending the request.
     */
    private int currentPage;
    private ContributionAdapter adapter;
    /**
     * The inflated empty-state view; it stays null until an empty or failed result first needs it.
     */
    private View mViewStub;
    private TextView mEmptyInfo;
    private ImageView mIvNull;
    private TextView mTvTotalNumber;
    private String user_id;
    private BetterRefreshLayout refreshLayout;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            living = getArguments().getBoolean("PARAM1");
            user_id = getArguments().getString("PARAM2");
        }
        setStyle(BetterDialogFragment.STYLE_NORMAL, android.R.style.Theme_Light);
    }


    /**
     * The keys "PARAM1" and "PARAM2" must match the ones read in onCreate.
     */
    public static ContributionFragment newInstance(boolean living, String user_id) {
        ContributionFragment fragment = new ContributionFragment();
        Bundle args = new Bundle();
        args.putBoolean("PARAM1", living);
        args.putString("PARAM2", user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // The content view is set before the window attributes are changed, and setAttributes then
        // applies the modified copy.
        Dialog mDialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        mDialog.setContentView(R.layout.fragment_contribution);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置弹dialog在底部
        lp.gravity = Gravity.BOTTOM;
        //设置dialog占屏幕宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置dialog占满屏幕高度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
        window.setWindowAnimations(R.style.right_to_leftdialog);//设置窗口弹出动画

        // initView must run first because initData uses mListView, tvTitle and refreshLayout, and
        // it also sends the first request.
        initView(mDialog);
        initData();
        return mDialog;

    }

    private void initData() {
        // The accumulated rows are reset each time the dialog is created.
        listInfos = new ArrayList();

        adapter = new ContributionAdapter(getActivity(),living);
        mListView.setAdapter(adapter);
        tvTitle.setText("贡献榜");
        initHeadView();
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // The pre-increment makes the request ask for the next page; if it fails, onError
                // or onFail moves currentPage back.
                getCall(++currentPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 0;
                getCall(currentPage);
            }


        });
        getCall(0);
    }

    public void initView(Dialog mDialog) {

        dialog = mDialog;
        ImageView ivBack = (ImageView) mDialog.findViewById(R.id.base_iv_left_back);
        tvTitle = (TextView) mDialog.findViewById(R.id.base_title);
        mListView = (ListView) mDialog.findViewById(R.id.listView);
        mListView.setDividerHeight(1);
        refreshLayout =
                mDialog.findViewById(R.id.mBetterRefreshLayout);
        ivBack.setOnClickListener(this);

    }

    private void initHeadView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_contribution_head, null);
        mTvTotalNumber = headView.findViewById(R.id.tv_contribution_number);

        mListView.addHeaderView(headView);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_iv_left_back:
                getDialog().dismiss();
                break;

        }
    }


    /**
     * num is a page index, for example num 2 sends offset "40" with limit "20".
     */
    protected void getCall(int num) {


        HashMap<String, String> map = new HashMap<>();
        map.put("target_user_id", user_id);//目标用户ID
        map.put("offset", "" + num * 20);
        map.put("limit", "20");

        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getamount_anchor, map, new NetListener<ContributionBean<ContributionUser>>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ContributionBean<ContributionUser>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(ContributionBean<ContributionUser> response) {

                // The total is followed by the diamonds label, for example 1200 becomes "1200钻石".
                mTvTotalNumber.setText(String.valueOf(response.total).concat("钻石"));


                adapter.notifyDataSetChanged(response.list);

                // Page 0 replaces the rows loaded earlier, and any other page is appended to them.
                if (num == 0) {
                    listInfos.clear();
                }
                listInfos.addAll(response.list);
                adapter.notifyDataSetChanged(listInfos);

                if (listInfos.size() == 0) {


                    // A ViewStub can be inflated only once, so the inflated view is cached and
                    // simply made visible again afterwards.
                    if (mViewStub == null) {
                        mViewStub = ((ViewStub) dialog.findViewById(R.id.viewStub)).inflate();
                        mEmptyInfo = (TextView) mViewStub.findViewById(R.id.tv_empty_info);
                        mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                    } else {
                        mViewStub.setVisibility(View.VISIBLE);
                    }
                    mIvNull.setImageResource(R.drawable.new_nullicon);
                    mEmptyInfo.setText("还没有粉丝贡献过哦，加油！");

                } else {
                    if (mViewStub != null) {
                        mViewStub.setVisibility(View.GONE);
                    }
                    // Fewer than 20 rows marks the last page, so load-more is disabled; 13 rows
                    // stops it, while exactly 20 keeps it enabled.
                    if (response.list.size() < 20) {
                        refreshLayout.setLoadmoreFinished(true);
                    } else {
                        refreshLayout.setLoadmoreFinished(false);
                    }

                }
            }

            @Override
            public void onOver() {
                // Both are finished because the callback does not know whether a refresh or a
                // load-more started the request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();

            }

            @Override
            public void onError(int code, @NotNull String msg) {
                // The page is rolled back only when the failed request is the latest load-more,
                // for example a failure for page 3 sets it to 2 so that the next load-more asks
                // for page 3 again; page 0 is never decremented.
                if (num > 0 && num == currentPage) {
                    currentPage--;
                }

                // Rows that are already loaded stay on screen, and the empty state appears only
                // when nothing has been loaded.
                if (listInfos.size() == 0) {
                    if (mViewStub == null) {
                        mViewStub = ((ViewStub) dialog.findViewById(R.id.viewStub)).inflate();
                        mEmptyInfo = (TextView) mViewStub.findViewById(R.id.tv_empty_info);
                        mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                    } else {
                        mViewStub.setVisibility(View.VISIBLE);
                    }
                    mIvNull.setImageResource(R.drawable.new_nullicon);
                    mEmptyInfo.setText("还没有粉丝贡献过哦，加油！");
                }

            }

            @Override
            public void onFail() {
                if (num > 0 && num == currentPage) {
                    currentPage--;
                }
                if (listInfos.size() == 0) {
                    if (mViewStub == null) {
                        mViewStub = ((ViewStub) dialog.findViewById(R.id.viewStub)).inflate();
                        mEmptyInfo = (TextView) mViewStub.findViewById(R.id.tv_empty_info);
                        mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                    } else {
                        mViewStub.setVisibility(View.VISIBLE);
                    }
                    // Unlike onError, a transport failure shows the network-error image and a
                    // message asking the user to reload.
                    mIvNull.setImageResource(R.drawable.new_netcrashicon);
                    mEmptyInfo.setText("网络出错了，请点击重新加载");
                }

            }
        });

    }

}
