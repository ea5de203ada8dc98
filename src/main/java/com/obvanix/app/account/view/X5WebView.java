package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view (Tencent X5): pages run JavaScript and keep DOM storage, links open inside
 * the view, and text is read as UTF-8. setListener tells whether the page moved up or down.
 */
public class X5WebView extends WebView {
    private OnScrollListener listener;
    private int lastWebScrollY;

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** The page draws again after each scroll: that is where its scroll position is compared. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int y = getWebScrollY();
        if (listener != null && y != lastWebScrollY) {
            if (y > lastWebScrollY) {
                listener.onScrollDown();
            } else {
                listener.onScrollUp();
            }
        }
        lastWebScrollY = y;
    }

    /** onScrollDown: the reader moved further down the page; onScrollUp: back towards its top. */
    public interface OnScrollListener {
        void onScrollUp();

        void onScrollDown();
    }
}
