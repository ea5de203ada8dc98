/*
 * Shows a lesson handout in one of two ways: as a PDF downloaded to local storage and drawn in a
 * PDFView, or as a web page in a web view. A loading view switches between loading, empty and
 * error states. setLectureUrl picks the path: an empty URL shows the empty page, a URL ending in
 * .pdf goes to openPdf, and anything else goes to openHttp. The share button appears only after a
 * page finishes loading or the PDF reports loadComplete. On pause, the PDF page or the web scroll
 * offset is saved in RecordManager under the URL, and loadComplete jumps back to the saved value
 * for PDFs.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.util.MD5;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.LoadingEmptyNightView;
import com.obvanix.app.account.view.ShareCommonView;
import com.obvanix.app.account.view.X5WebView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.BetterScrollHandle;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.record.util.RecordManager;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;

/**
 * 回放PPT图片
 * A simple {@link Fragment} subclass.
 */
public class RoomPPTNightFragment extends AppBaseFragment implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    PDFView pdfView;
    X5WebView mWebView;
    LoadingEmptyNightView mEmptyLoading;
    LinearLayout mShare;
    View mMeng;
    /**
     * Last page reported by onPageChanged; onPause stores it for PDFs.
     */
    private int pageNumber;
    private String pdfName;
    /**
     * Image source that is left out of the click hook injected in onPageFinished.
     */
    String buttomImage = "http://assets.example/M/top.png";
    private boolean isShowMenu = true;
    private float pdfPosition = 0;
    private boolean needOpenPdf = true;
    private final static String UMENG = "UMENG";

    /**
     * Current handout URL: empty means nothing has been uploaded, and a .pdf suffix selects the
     * PDF path.
     */
    String lectureUrl;
    private String umengTag;
    private long endTime;
    /**
     * Set only after a PDF download completes; showShareDialog needs it to share a PDF.
     */
    private File mShareFile;
    private String mShareTitle;
    /**
     * True once the current lectureUrl has been handed to a loader. False means the last
     * setLectureUrl stopped early because the fragment was not visible or had no activity, so the
     * same URL is accepted again next time.
     */
    private boolean lectureLoaded;
    /**
     * The tag travels in the arguments under UMENG; onCreate reads it into umengTag, which share
     * clicks report as video_type.
     */
    public static RoomPPTNightFragment newInstance(String umeng) {
        RoomPPTNightFragment fragment = new RoomPPTNightFragment();
        Bundle args = new Bundle();
        args.putString(UMENG,umeng);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            umengTag = getArguments().getString(UMENG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdfnight_view, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pdfView = (PDFView) view.findViewById(R.id.pdfView);
        mWebView = (X5WebView) view.findViewById(R.id.webview);
        mMeng = view.findViewById(R.id.meng);
        mEmptyLoading = (LoadingEmptyNightView) view.findViewById(R.id.loading);
        mShare = (LinearLayout) view.findViewById(R.id.pdf_night_view_share_layout);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> map  = new HashMap<>();
                map.put("video_type", umengTag);
                UmengStatistic.onEventMap("play_ppt_shareppt_btn", map);
                showShareDialog();
            }
        });
        initData();
        setLectureUrl("https://","");
        lectureLoaded = true;
    }
    /**
     * A PDF is shared as the downloaded file, or a toast appears if the download has not finished.
     * A web handout is shared as a link with its query removed, so 'a/b.html?t=1' becomes
     * 'a/b.html'.
     */
    public void showShareDialog() {
        if (lectureUrl.endsWith(".pdf")) {
            if(mShareFile!=null){
                BaseUtil.shareFile(getActivity(),mShareFile);
            }else{
                ToastBetter.show("讲义未加载完成，请稍后",Toast.LENGTH_SHORT);
            }

        } else {
            if(lectureUrl.contains("?")){
                new ShareCommonView(mActivity)
                        .showTextImage(new ShareBean(mShareTitle,"点击查看讲义详情",lectureUrl.split("\\?")[0],null),false);
            }else{
                new ShareCommonView(mActivity)
                        .showTextImage(new ShareBean(mShareTitle,"点击查看讲义详情",lectureUrl,null),false);
            }

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mEmptyLoading != null) {
                    mEmptyLoading.setVisibility(View.GONE);
                }
                // Injects a script that makes every image except buttomImage call
                // window.JSPPTInterface.openImage with its source when tapped. It runs after each
                // page load, because each load builds a new document without the handlers.
                mWebView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  {" +
                        "if(objs[i].src!=\"" + buttomImage + "\")" +
                        "   {" +
                        "     objs[i].onclick=function()     " +
                        "     {          " +
                        "         window.JSPPTInterface.openImage(this.src);     " +
                        "     }  " +
                        "}" +
                        "}" +
                        "})()");
                mShare.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (mEmptyLoading != null) {
                    // The retry button reloads the same page; the share button stays hidden until
                    // a load finishes.
                    mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyNightView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            mWebView.reload();
                        }
                    });
                }
                mShare.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // A PDF saves the current page number. A web page saves the vertical scroll offset, but
        // only when it is above zero, so a page at the top does not overwrite a saved position.
        // Both use the same RecordManager call keyed by URL.
        if (lectureUrl != null && !TextUtils.isEmpty(lectureUrl)&& lectureUrl.endsWith(".pdf" )) {
            RecordManager.getInstance().setPPTWebPosition(pageNumber, lectureUrl);
        } else if (lectureUrl != null && !TextUtils.isEmpty(lectureUrl)){
            if (mWebView.getScrollY() > 0)
                RecordManager.getInstance().setPPTWebPosition(mWebView.getScrollY(), lectureUrl);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mWebView != null) {
            // The web view is removed from its parent before it is stopped, cleared and destroyed.
            // destroy is wrapped so that a failure there still lets finally set mWebView to null.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            } finally {
                mWebView = null;
            }
        }

    }

    /**
     * Repeating the current URL once it has been loaded is ignored entirely, title included.
     */
    public void setLectureUrl(String ppt,String title) {
        if (lectureUrl != null && lectureUrl.equals(ppt) && lectureLoaded)
            return;
        lectureUrl = ppt;
        mShareTitle=title;
        lectureLoaded = false;
        // When the fragment is not visible or has no activity, the URL and title are kept but
        // lectureLoaded stays false, so a later call with the same URL is not ignored and performs
        // the load.
        if (!isVisible())
            return;
        if (getActivity() == null)
            return;
        lectureLoaded = true;
        // An empty URL hides mMeng and shows the empty page with the books icon; no loader runs.
        if (TextUtils.isEmpty(lectureUrl)) {
            mMeng.setVisibility(View.GONE);
            if (mEmptyLoading != null) {
                mEmptyLoading.showEmptyPage("还未上传讲义", com.obvanix.app.account.R.attr.video_empty_books_icon);
            }
            mShare.setVisibility(View.GONE);
        } else {
            if (mEmptyLoading != null) {
                mEmptyLoading.showLoading("正在加载讲义");
            }
            if (lectureUrl.endsWith(".pdf")) {
                openPdf(lectureUrl);
            } else {
                openHttp(lectureUrl);
            }
            // Share stays hidden while loading; onPageFinished or loadComplete shows it.
            mShare.setVisibility(View.GONE);
        }
    }

    private void openHttp(String pptUrl) {
        // mMeng is shown only for URLs that start with http; the web view takes the place of the
        // PDF view on screen.
        if(pptUrl.startsWith("http")){
            mMeng.setVisibility(View.VISIBLE);
        }
        mWebView.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.GONE);
        mWebView.loadUrl(pptUrl);
    }

    private void openPdf(String pptUrl) {
        mMeng.setVisibility(View.VISIBLE);
        // The local file is named with the MD5 of the URL plus .pdf in the base folder, so the
        // same URL always maps to the same path. The download does not require Wi-Fi.
        String filePath = FloderUtils.getBaseFloder().toString() + "/" + MD5.GetMD5Code(pptUrl)+ ".pdf";
        FileDownloader
                .getImpl()
                .create(pptUrl)
                .setWifiRequired(false)
                .setPath(filePath)
                .addFinishListener(new BaseDownloadTask.FinishListener() {
                    @Override
                    public void over(final  BaseDownloadTask task) {
                        // This callback is not tied to the fragment lifecycle. It bails out once
                        // the activity is destroyed, and it posts all view work to the UI thread,
                        // where a download that did not complete shows the failure page.
                        if(BaseUtil.isDestroyed(RoomPPTNightFragment.this.getActivity())){
                            return;
                        }
                        RoomPPTNightFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A download that ends in any state other than completed shows the
                                // failure page and leaves mShareFile unset.
                                if(task.getStatus() != FileDownloadStatus.completed){
                                    if (mEmptyLoading != null) {
                                        mEmptyLoading.showEmptyPage("讲义加载失败");
                                    }
                                    return;
                                }
                                // The previous document is recycled before the new file loads.
                                // This fragment is registered to receive page changes, load
                                // completion and page errors.
                                pdfView.recycle();
                                mShareFile=new File(task.getPath());
                                pdfView.fromFile(mShareFile)
                                        .defaultPage(0)
                                        .onPageChange(RoomPPTNightFragment.this)
                                        .enableAnnotationRendering(true)
                                        .onLoad(RoomPPTNightFragment.this)
                                        .scrollHandle(new BetterScrollHandle(BaseApplication.getInstance()
                                                .getApplicationContext()))
                                        .spacing(5)// in dp
                                        .onPageError(RoomPPTNightFragment.this)
                                        .load();

                                if (mEmptyLoading != null) {
                                    mEmptyLoading.setVisibility(View.GONE);
                                }
                                mWebView.setVisibility(View.GONE);
                                pdfView.setVisibility(View.VISIBLE);
                                needOpenPdf = false;
                            }
                        });
                    }
                }).start();
    }

    @Override
    public void loadComplete(int nbPages) {
        if (pdfView != null) {
            if (mEmptyLoading != null) {
                mEmptyLoading.setVisibility(View.GONE);
            }
            if (RecordManager.getInstance().getPPTWebPosition(lectureUrl)!=null) {
                pdfView.jumpTo(RecordManager.getInstance().getPPTWebPosition(lectureUrl).getPosition(), true);
            }
            mShare.setVisibility(View.VISIBLE);

        } else {
            if (mEmptyLoading != null) {
                mEmptyLoading.showEmptyPage("讲义加载失败", com.obvanix.app.account.R.attr.video_empty_books_icon);
            }
        }
    }


    @Override
    public void onPageChanged(int pageNumber, int pageCount) {
        // Kept so that onPause can save the page the user is on.
        this.pageNumber = pageNumber;
    }

    @Override
    public void onPageError(int page, Throwable t) {
        if (mEmptyLoading != null) {
            mEmptyLoading.showEmptyPage("讲义加载失败");
        }
    }
}
