/*
 * Shows the shipping details for one plan: the first express record of the response and, when
 * present, its invoice fields. onCreate binds views, sets up pull-to-refresh, reads plan_id from
 * the intent and starts the request with the loading view visible. startNetWor posts to
 * R.string.url_get_package_detail. Success hides the loading view and fills the screen through
 * initData, while failures and errors show a page whose retry button reruns the same request.
 * Finished requests end the refresh animation through onResponseOver, guided by
 * currentScrollState.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.ExpressDetailBean;
import com.obvanix.app.account.bean.ExpressItemBean;
import com.obvanix.app.account.bean.InvoiceBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class PackageInvoiceDetailActivity extends AppBaseActivity {
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyView;
    @BindView(R.id.smartRefreshLayout)
    BetterRefreshLayout refreshLayout;
    /**
     * Records which pull gesture started the current request. It starts at 0 (SCROLL_REFRESH), so
     * the first load from onCreate also ends with finishRefresh.
     */
    private int currentScrollState;
    public static final int SCROLL_REFRESH = 0;
    public static final int SCROLL_LOADMORE = 1;
    /**
     * Package-private and read once in onCreate. A missing or empty value sends the request
     * without plan_id.
     */
    String plan_id;

    @BindView(R.id.package_rl_express)
    RelativeLayout packageRlExpress;
    @BindView(R.id.package_tv_id)
    TextView packageTvId;
    @BindView(R.id.package_tv_state)
    TextView packageTvState;
    @BindView(R.id.package_tv_alert)
    TextView packageTvAlert;
    @BindView(R.id.package_tv_query)
    TextView packageTvQuery;
    @BindView(R.id.invoice_ll_content)
    LinearLayout invoiceLlContent;
    @BindView(R.id.invoice_tv_tailei)
    TextView invoiceTvTailei;
    @BindView(R.id.invoice_tv_taitou)
    TextView invoiceTvTaitou;
    @BindView(R.id.invoice_rl_shibiehao)
    RelativeLayout invoiceRlShibiehao;
    @BindView(R.id.invoice_tv_shibiehao)
    TextView invoiceTvShibiehao;
    @BindView(R.id.invoice_tv_neirong)
    TextView invoiceTvNeirong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before ButterKnife.bind, and binding must
        // finish before initSmartLayout and showLoading touch the bound views.
        setContentView(R.layout.activity_package_invoice_detail_view);
        setTitle("包裹详情");
        ButterKnife.bind(this);
        initSmartLayout();
        plan_id = getIntent().getStringExtra("plan_id");
        mEmptyView.showLoading();
        startNetWor();
    }

    private void initData(final ExpressDetailBean bean) {
        // A null or empty list hides the id, state and query views, removes the row background
        // with resource 0, and shows the alert text instead.
        if (bean.list == null || bean.list.size() == 0) {
            packageRlExpress.setBackgroundResource(0);
            packageTvId.setVisibility(View.GONE);
            packageTvState.setVisibility(View.GONE);
            packageTvAlert.setVisibility(View.VISIBLE);
            packageTvQuery.setVisibility(View.GONE);
        } else {
            // Only the first express record is shown. For example, a list of three entries
            // displays entry 0 only.
            final ExpressItemBean itemBean = bean.list.get(0);
            packageRlExpress.setBackgroundResource(R.drawable.corner_fa_solid_6dp);
            packageTvId.setVisibility(View.VISIBLE);
            packageTvState.setVisibility(View.VISIBLE);
            packageTvAlert.setVisibility(View.GONE);
            packageTvQuery.setVisibility(View.VISIBLE);

            // The company name and tracking number are joined with two spaces. The date is
            // formatted by DateUtilsKt with the pattern yyyy.M.d.
            packageTvId.setText(itemBean.post_type_name + "  " + itemBean.post_number);
            packageTvState.setText(DateUtilsKt.getDateString(itemBean.create_time, "yyyy.M.d"));
            // Tapping the row opens the record's check_url. The listener captures itemBean, so it
            // keeps pointing at this record until initData runs again.
            packageRlExpress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyInfo(itemBean.check_url);
                }
            });
        }
        final InvoiceBean invoice = bean.invoice;
        // A missing invoice hides the whole invoice block and returns early. The express part
        // above has already been filled by then.
        if (invoice == null) {
            invoiceLlContent.setVisibility(View.GONE);
            return;
        }
        invoiceLlContent.setVisibility(View.VISIBLE);
        // Only type 1 shows 个人, and any other value, including 0, shows 公司. The same one-or-else
        // rule picks the content label below.
        invoiceTvTailei.setText(invoice.type == 1 ? "个人" : "公司");
        invoiceTvTaitou.setText(invoice.company_name);
        // A null or empty tax number hides the whole row rather than showing a blank field.
        if (TextUtils.isEmpty(invoice.tax_no)) {
            invoiceRlShibiehao.setVisibility(View.GONE);
        } else {
            invoiceRlShibiehao.setVisibility(View.VISIBLE);
            invoiceTvShibiehao.setText(invoice.tax_no);
        }
        invoiceTvNeirong.setText(invoice.content_type == 1 ? "服务费" : "培训费");

    }

    private void copyInfo(String detail_url) {
        // Opens WebViewActivity with a fixed title and the given URL as extras. A null URL is
        // passed through unchanged.
        Intent intent = new Intent(PackageInvoiceDetailActivity.this, WebViewActivity.class);
        intent.putExtra("title", "快递信息");
        intent.putExtra("url", detail_url);
        startActivity(intent);
    }

    private void initSmartLayout() {
        // Load-more is marked finished up front, so only pull-to-refresh starts a new request.
        // onLoadmore only records the state and fetches nothing.
        refreshLayout.setLoadmoreFinished(true);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentScrollState = SCROLL_LOADMORE;
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentScrollState = SCROLL_REFRESH;
                startNetWor();
            }
        });
    }


    public void onResponseOver() {
        if (refreshLayout != null) {
            // Any state other than SCROLL_REFRESH finishes load-more instead. The null check
            // covers a call while the layout is not bound.
            if (currentScrollState == SCROLL_REFRESH) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    }


    private void startNetWor() {
        final HashMap<String, String> pars = new HashMap<>();
        if (!TextUtils.isEmpty(plan_id)) {
            pars.put("plan_id", plan_id);
        }
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_package_detail, pars, new NetListener<ExpressDetailBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ExpressDetailBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(ExpressDetailBean data) {
                // The loading view is hidden before the content is filled. No empty check is made
                // here, because initData handles an empty list itself.
                mEmptyView.setVisibility(View.GONE);
                initData(data);
            }

            @Override
            public void onFail() {
                super.onFail();
                // Retry shows the loading view again and reruns this method, which builds a fresh
                // request with the current plan_id.
                mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        mEmptyView.showLoading();
                        startNetWor();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Only code 300 shows the "no invoice shipped yet" page. Other codes show the
                // error page with the same retry as onFail.
                if (code == 300) {
                    mEmptyView.showEmptyPage("您还没有已发货的发票，请耐心等候哦~", R.drawable.empty_kuaidi_icon);
                } else {
                    mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            mEmptyView.showLoading();
                            startNetWor();
                        }
                    });
                }
            }

            @Override
            public void onOver() {
                onResponseOver();
            }
        });

    }

}
