/*
 * Looks up one notice by its id and shows it. The activity pages through the login-only notice
 * list 100 at a time until a page contains that id, then shows the notice's title and HTML content
 * in the web view. noticeOffset is the state carried between successive loadNotice calls. If a
 * short page has no match, the search ends on an empty page; a failed request shows the network
 * error page instead.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.NoticeBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.X5WebView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * One system notice ("id", "title" from NoticeAdapter): its text, found among the user's
 * notices, shown in the web view.
 */
public class NoticeDetailActivity extends AppBaseActivity {

    @BindView(R.id.webview)
    X5WebView mWebView;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    private String noticeId;
    /**
     * Start of the next page to request. It begins at 0 and grows by the size of each full page
     * without a match: 0, then 100, then 200.
     */
    private int noticeOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
        setTitle(getIntent().getStringExtra("title"));
        noticeId = getIntent().getStringExtra("id");
        loadNotice();
    }

    private void loadNotice() {
        mEmptyLoading.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(noticeOffset));
        map.put("limit", "100");
        // Each page request replaces the call held in mActivityCall, so only the newest one is
        // kept there.
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_getNotice_list, map, new NetListener<List<NoticeBean>>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<NoticeBean>>>() {
                }.getType();
            }

            @Override
            public boolean needLogin() {
                return true;
            }

            @Override
            public void onSuccess(List<NoticeBean> notices) {
                // Searches this page in order. The first notice whose id equals noticeId is shown,
                // and the search stops there.
                for (NoticeBean notice : notices) {
                    if (TextUtils.equals(notice.id, noticeId)) {
                        show(notice);
                        return;
                    }
                }
                // A page of 100 or more may have another page after it, so the search goes on from
                // the advanced offset. For example, a notice at position 130 is missed by the
                // first call (offset 0, 100 misses) and found by the second (offset 100). A
                // shorter page means the list ended without the notice.
                if (notices.size() >= 100) {
                    noticeOffset += notices.size();
                    loadNotice();
                    return;
                }
                mEmptyLoading.showEmptyPage("该通知已删除");
            }

            @Override
            public void onFail() {
                mEmptyLoading.showNetErrorPage();
            }
        });
    }

    private void show(NoticeBean notice) {
        mEmptyLoading.setVisibility(View.GONE);
        // The title is escaped so it shows as plain text, but the content goes into the page as
        // HTML unchanged. A null title or content becomes an empty part.
        String html = "<h3>" + Html.escapeHtml(notice.title == null ? "" : notice.title) + "</h3>"
                + (notice.content == null ? "" : notice.content);
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
