/*
 * Base fragment showing a paged list in a ListView, with an optional header area and an overlay
 * for loading, empty and error states. Subclasses supply the adapter, padding, divider height,
 * empty-page image and one Flowable per page. Once the activity is created, initData sets up the
 * list and adapter, then initLoading lets the subclass start. getList subscribes and passes each
 * emitted list to onResponseSuccess(List), where page 0 replaces the rows and later pages append.
 */
package com.obvanix.app.account.question.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.view.LoadingEmptyView;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public abstract class RxBetterListFragment<T> extends RxBaseFragment {

    @BindView(R.id.recylerview)
    public ListView mRecycler;
    @BindView(R.id.nv_empty_loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.ll_headLayout)
    LinearLayout mHeadLayout;
    protected int currentPage = 0;

    protected View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.layout_pulltolistview, container, false);
        // The Unbinder is stored in the inherited unBind field. The bound view fields stay null
        // until this line has run.
        unBind = ButterKnife.bind(this,mainView);
        return mainView;
    }

    /**
     * Replaces any previous header with the given view and makes the header area visible.
     */
    public void setTopContentView(View topContentView) {
        mHeadLayout.setVisibility(View.VISIBLE);
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(topContentView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mActivity is non-null only between onAttach and onDetach.
        mActivity=null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity=getActivity();


    }

    public Activity mActivity;
    public BetterAdapter adapter;
    protected ArrayList<T> listLiveInfo;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initLoading();
    }

    /**
     * The loading overlay is always shown here, even over rows that are already listed.
     */
    public void loading() {
        currentPage = 0;
        mEmptyLoading.showLoading();
        getList(currentPage);
    }

    protected abstract Flowable<List<T>> getFlowable(int page);

    protected abstract void initLoading();

    /**
     * Passes gsonObject.list on, so gsonObject itself must be non-null.
     */
    public void onResponseSuccess(GsonObject gsonObject,String emptyTp,int emptyBg) {
        onResponseSuccess(gsonObject.list,emptyTp,emptyBg);
    }

    public void onResponseSuccess(List list,String emptyTp,int emptyBg) {
        // Returns without touching views while the fragment is not attached to an activity.
        if(!isAdded()){
            return;
        }
        if (currentPage == 0) {
            listLiveInfo.clear();
        }
        listLiveInfo.addAll(list);
        adapter.notifyDataSetChanged(listLiveInfo);
        if (listLiveInfo.size() == 0) {
            // In this overload the caller chooses the empty-page text and image.
            mEmptyLoading.showEmptyPage(emptyTp, emptyBg);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    public void onResponseError(int emptyBg) {
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage("数据解析失败", "重新加载", emptyBg, new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }

    /**
     * getList calls this when the stream fails. If rows are listed, the overlay is hidden and the
     * old rows remain.
     */
    public void onResponseFail() {
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    /**
     * This is the overload that getList uses. It shows the fixed empty text with getNullBg() when
     * the list ends up empty.
     */
    public void onResponseSuccess(List list) {
        if (currentPage == 0) {
            listLiveInfo.clear();
        }
        listLiveInfo.addAll(list);
        adapter.notifyDataSetChanged(listLiveInfo);
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage("没有任何内容~", getNullBg());
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    public void onResponseError() {
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage("数据解析异常", "重新加载", getNullBg(), new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }

    public void onResponseOver() {
        ListView listView = mRecycler;

    }

    /**
     * Padding is applied to the left and right only. The list is created here, so every response
     * handler relies on initData having run first.
     */
    public void initData() {
        adapter = getAdapter();
        int height = getDividerHeight();
        int padding = getPadding();
        mRecycler.setPadding(padding, 0, padding, 0);
        listLiveInfo = new ArrayList();
        mRecycler.setDividerHeight(height);
        mRecycler.setAdapter(adapter);
    }


    protected abstract int getNullBg();

    protected abstract int getPadding();

    protected abstract int getDividerHeight();

    protected abstract BetterAdapter getAdapter();

    public void getList(int page) {
        // Skips the request while the fragment is detached or its views are unbound.
        if (!isAdded()|| mRecycler==null) {
            return;
        }
        // Earlier subscriptions are cleared before a new one is added, so results from an older
        // request stop reaching the handlers.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        currentPage = page;
        Flowable<List<T>> flowable = getFlowable(currentPage);
        // If the subclass returns a null Flowable, nothing is requested and the overlay stays as
        // it was.
        if (flowable != null) {
            addSubscribe(flowable.subscribeWith(new CommonSubscriber<List<T>>() {
                @Override
                public void onError(Throwable e) {
                    // currentPage is not stepped back on failure, so a retry continues from the
                    // page that failed.
                    super.onError(e);
                    onResponseFail();
                }

                @Override
                public void onNext(List<T> list) {

                    onResponseSuccess(list);

                }
            }));
        }
    }

}
