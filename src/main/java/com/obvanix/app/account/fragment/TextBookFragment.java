/*
 * Shows a plan's textbooks grouped into delivery sections, using the base recycler fragment for
 * fetching and paging. The plan id arrives as the "param1" argument and is sent as plan_id only
 * when non-empty. The RecyclerBuilder supplies the adapter, endpoint, empty icon and response
 * type. Each response is reshaped by arrangeList into at most three ExpressItemBean sections
 * before it reaches onResponseSuccess.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.TextBookRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.BackPackPostInforBean;
import com.obvanix.app.account.bean.ExpressItemBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextBookFragment extends BaseRecyclerFragment<BackPackPostInforBean> {
    String plan_id;

    /**
     * The id is stored in the arguments bundle so onCreate can read it back into plan_id.
     */
    public static TextBookFragment newInstance(String param1) {
        TextBookFragment fragment = new TextBookFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            plan_id = getArguments().getString("param1");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public RecyclerAdapter setAdapter() {
                return new TextBookRecyclerAdapter(getActivity());
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_books_icon;
            }

            @Override
            public int setDividerHeight() {
                // Converts 0 dp, so list items get no divider gap.
                return BaseUtil.dip2px(0.0F);
            }

            @Override
            public int setUrl() {
                return R.string.url_get_all_texts;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            // With no plan id the request carries no parameters at all.
            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(plan_id)) {
                    params.put("plan_id", plan_id);
                }
                return params;
            }

            @Override
            public Type needType() {
                // Type given to the HTTP layer so Gson can parse the response envelope into a
                // BackPackPostInforBean.
                return new TypeToken<NetGsonBean<BackPackPostInforBean>>() {
                }.getType();
            }
        }.builder();
    }

    @Override
    protected void Success(BackPackPostInforBean gsonObject, int currentPage) {
        onResponseSuccess(arrangeList(gsonObject), "您还没有教材，请耐心等候哦~");
    }

    /**
     * Makes state 1 from getPosted_list, state 2 from getUnpost_list and state 3 from
     * getCancel_list, adding each only if it has books. goods_count comes from each group's
     * getCount, not from the list size. Cancelled entries are wrapped as CancelBooks pairs of book
     * list and reason. Example: 2 posted books, none unposted and 2 cancel groups give [state 1,
     * state 3 with 2 CancelBooks]. A null bean gives an empty list.
     */
    private List<ExpressItemBean> arrangeList(BackPackPostInforBean list) {
        List<ExpressItemBean> LIST = new ArrayList<>();
        if (list == null) {
            return LIST;
        }
        ExpressItemBean item1 = new ExpressItemBean();
        item1.state = 1;
        item1.goods_count = list.getPosted_list().getCount();
        item1.textbooks = list.getPosted_list().getList();
        ExpressItemBean item2 = new ExpressItemBean();
        item2.state = 2;
        item2.goods_count = list.getUnpost_list().getCount();
        item2.textbooks = list.getUnpost_list().getList();
        if (item1.textbooks.size() > 0) {
            LIST.add(item1);
        }
        if (item2.textbooks.size() > 0) {
            LIST.add(item2);
        }

        ExpressItemBean item3 = new ExpressItemBean();
        List<ExpressItemBean.CancelBooks> itemReasons = new ArrayList<>();
        item3.state = 3;
        item3.goods_count = list.getCancel_list().getCount();
        List<BackPackPostInforBean.PostListBean> post = list.getCancel_list().getList();
        for (BackPackPostInforBean.PostListBean postListBean : post) {
            itemReasons.add(new ExpressItemBean.CancelBooks(postListBean.getList(), postListBean.getReason()));
        }
        if (itemReasons.size() > 0) {
            item3.cancelbooks = itemReasons;
            LIST.add(item3);
        }

        return LIST;
    }
}
