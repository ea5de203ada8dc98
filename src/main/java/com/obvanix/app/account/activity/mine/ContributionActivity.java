/*
 * Shows the contribution ranking for the user whose id comes in the "id" intent extra. The list is
 * built through BaseRecyclerActivity's RecyclerBuilder, which supplies the response type, URL,
 * request parameters, adapter and empty-state image. setAdapter also adds a header that shows the
 * total amount. Each successful response writes that total into the header, then passes the data
 * on to the base class's generic success handling.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ContributionRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.ContributionBean;
import com.obvanix.app.account.bean.ContributionUser;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ContributionActivity extends BaseRecyclerActivity<ContributionBean<ContributionUser>> {

    private boolean living = false;
    private TextView mTvTotalNumber;

    @Override
    protected void initData() {
        setTitle("贡献榜");
        // Reads the "living" extra, defaulting to false when absent.
        living = getIntent().getBooleanExtra("living", false);
    }


    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ContributionBean<ContributionUser>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_getamount_anchor;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> params = new HashMap<>();
                // The viewed user's id is sent as target_user_id, so the ranking belongs to that
                // user rather than to the logged-in one.
                String user_id = getIntent().getStringExtra("id");
                params.put("target_user_id", user_id);
                return params;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // Assigns the inherited `adapter` field and adds the header before returning. This
                // sets mTvTotalNumber before any response can reach Success, which dereferences
                // it.
                adapter = new ContributionRecyclerAdapter(ContributionActivity.this);
                addHeadView(adapter);
                return adapter;
            }

            @Override
            public int setDividerHeight() {
                return 1;
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_user_icon;
            }
        }.builder();
    }

    private void addHeadView(RecyclerAdapter adapter) {
        // Inflated with a null parent, so explicit MATCH_PARENT/WRAP_CONTENT params are set to
        // give the header full width.
        View headView = getLayoutInflater().inflate(R.layout.view_contribution_head, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        adapter.addHeaderView(headView);
        mTvTotalNumber = headView.findViewById(R.id.tv_contribution_number);
    }

    @Override
    public void Success(ContributionBean<ContributionUser> data, int loadType) {
        // A total of 120 is shown as "120钻石" (120 diamonds).
        mTvTotalNumber.setText(String.valueOf(data.total).concat("钻石"));
        // The message is the text the base class shows when the list is empty; it encourages fans
        // to contribute.
        onResponseSuccess(data, "还没有粉丝贡献过哦，加油！");
    }
}
