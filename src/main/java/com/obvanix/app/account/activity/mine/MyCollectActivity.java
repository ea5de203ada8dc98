/*
 * Shows the user's collected items as a server-paged list with an edit mode for selecting several
 * items at once. getAdapter stores the CollectAdapter in a field, and the click handlers and
 * refreshHead then read that field, so it must be set before any of them runs. bBianji tracks edit
 * mode. The right-hand title text turns it on and off, and the back key turns it off. getCall
 * requests 20 items per page, and the network callbacks hand their results to the base class's
 * onResponse methods.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.CollectAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.CollectListActivity;
import com.obvanix.app.account.bean.CollectBean;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * 我的收藏列表
 */

public class MyCollectActivity  extends CollectListActivity {

    /**
     * Same instance as getAdapter returns. The select-all, edit-toggle and refreshHead code call
     * it without a null check.
     */
    CollectAdapter adapter;
    /**
     * True while the bottom bar is shown and the adapter is told to draw selection state. Every
     * path that changes it also sets the bottom bar and the right-hand label.
     */
    boolean bBianji = false;

    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    protected void initLoading() {
        setTitle("我的收藏");
        mTvRight.setText("编辑");
        mTvRight.setVisibility(View.GONE);
        mBtnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the adapter's item count with the number of selected tags. If not every
                // item is selected, it selects every id in the full list. Otherwise it clears the
                // selection. Example: 5 items with 3 selected selects all 5, and refreshHead(5)
                // shows the deselect-all label and "删除(5)".
                if (adapter.getCount()!=adapter.getListTags().size()){
                    List<String> entities=new ArrayList<>();
                    // Unchecked cast: the code assumes every element of getAllList is a
                    // CollectBean.
                    for (CollectBean entity:(List<CollectBean>) getAllList()){
                        entities.add(entity.id);
                    }
                    adapter.select(entities);
                    refreshHead(adapter.getCount());
                }else {
                    mBtnDelete.setText("删除");
                    adapter.select(new ArrayList<>());
                    refreshHead(0);
                }
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode hides the bottom bar. Entering it shows the bar and refreshes
                // the header with the current selection size, so the labels match any selection
                // kept from before.
                if (adapter == null || bBianji) {
                    mLinearBottom.setVisibility(View.GONE);
                    bBianji = false;
                    adapter.notifyDataSetChanged(bBianji);
                    mTvRight.setText("编辑");
                } else {
                    mLinearBottom.setVisibility(View.VISIBLE);
                    bBianji = true;
                    adapter.notifyDataSetChanged(bBianji);
                    mTvRight.setText("取消");
                    refreshHead(adapter.getListTags().size());
                }
            }
        });

        // Starts the first load only after all the listeners are attached.
        loading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        // Assigning inside the return keeps the adapter field pointing at the same object given to
        // the base list. The listener's selected count drives refreshHead.
        return adapter= new CollectAdapter(mActivity, new ItemListener() {
            @Override
            public void onSelectItems(int amount) {
                super.onSelectItems(amount);
                refreshHead(amount);
            }
        });
    }

    /**
     * Works out the header from the selected amount. With count 10 and amount 10: "全不选", "删除(10)",
     * enabled, selector background. With amount 0: disabled, gray background and text. With an
     * empty list, count and amount are both 0, so the button reads "全不选".
     */
    private void refreshHead(int amount){
        mBtnAll.setText(amount==adapter.getCount()?"全不选":"全选");
        mBtnDelete.setText(amount==0?"删除":"删除("+amount+")");
        mBtnDelete.setEnabled(amount!=0);
        mBtnDelete.setBackgroundResource(amount ==0?R.color.litter_gray_color: R.drawable.selector_mine_button);
        mBtnDelete.setTextColor(ContextCompat.getColor(this,amount==0?R.color.gray_color: R.color.head_bg));
    }

    @Override
    protected Call getCall(int page) {

        HashMap<String, String> map = new HashMap<>();
        // Offset is the zero-based page times the page size: page 0 gives 0 and page 2 gives 40.
        // It must stay in step with the limit of 20.
        map.put("offset", "" + page * 20);
        map.put("limit", "20");
        map.put("subject_id", BaseApplication.getInstance().getSubjectId());

        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_getcollectlist, map, new NetListener<List<CollectBean>>() {

            @NotNull
            @Override
            public Type needType() {
                // TypeToken keeps the full generic type, NetGsonBean wrapping List<CollectBean>,
                // which erasure would otherwise lose when Gson parses the response.
                return new TypeToken<NetGsonBean<List<CollectBean>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<CollectBean> data) {
                // Passes along the text shown when the list is empty, meaning no collection
                // records yet.
                onResponseSuccess(data, "暂无收藏记录");
            }

            @Override
            public void onError(int code, String errinfo) {
                onResponseError();

            }

            @Override
            public void onFail() {
                onResponseFail();
            }

            @Override
            public void onOver() {
                onResponseOver();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the first page only when the activity started with request code 273 returns
        // RESULT_OK.
        if (requestCode==273&&resultCode==RESULT_OK){
            getList(0);
        }
    }

    @Override
    public void onBackPressed() {
        // While in edit mode, back leaves edit mode and restores the "编辑" label instead of closing
        // the screen.
        if (bBianji) {
            bBianji = false;
            mLinearBottom.setVisibility(View.GONE);
            adapter.notifyDataSetChanged(bBianji);
            mTvRight.setText("编辑");
        } else finish();
    }
}
