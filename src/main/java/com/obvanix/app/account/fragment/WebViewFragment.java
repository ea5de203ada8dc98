/*
 * Shows one web page inside a fragment, with a loading view on top of it. newInstance stores the
 * address in the arguments, and onCreateView inflates the layout and binds the two views with
 * ButterKnife. onActivityCreated then turns a path without a scheme into a full address with the
 * host string, shows the loading view and loads the page. The loading view is hidden when the page
 * finishes.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page as a pager page (the level page of UserMedalLeverActivity). A path without a scheme is
 * on the API server (R.string.host).
 */
public class WebViewFragment extends AppBaseFragment {
    private static final String ARG_URL = "url";

    @BindView(R.id.webview)
    X5WebView mWebView;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // The unbinder is stored in the inherited unBind field.
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing argument bundle is handled the same as a missing address.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        // With no address nothing loads, and the loading view keeps whatever state the layout
        // gives it.
        if (url == null) return;
        // Any address without "://" is treated as a path; for example "/level" becomes the host
        // string followed by "/level".
        if (!url.contains("://")) url = getString(R.string.host) + url;
        mEmptyLoading.showLoading();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finished) {
                super.onPageFinished(view, finished);
                // The null check covers a page that finishes after the bindings have been cleared;
                // later calls only hide the view again.
                if (mEmptyLoading != null) mEmptyLoading.setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(url);
    }
}
