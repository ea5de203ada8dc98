/*
 * Shows one chapter's lecture handout in one of three ways: as a locked page from the app assets
 * when the buy state is 1, as a PDF downloaded to local storage and drawn by a PDFView, or as a
 * page in an X5 web view. The arguments from newInstance are read in onCreate, and onViewCreated
 * wires the views and draws through setLectureUrl, which the host can also call later with new
 * values. The reading position is saved to RecordManager under the lecture URL in onPause: the
 * page number for PDFs and the scroll offset for web pages. It is restored in loadComplete or
 * onPageFinished. A JavaScript bridge lets the web page open images in a gallery and start the buy
 * flow.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.chapter.ChapterBuyInfoActivity;
import com.obvanix.app.account.activity.imagedemo.PicGalleryActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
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
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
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
 * Implements the three PDFView listener interfaces so that showPDFView can pass this fragment for
 * page changes, load completion and page errors.
 */
public class ChapterPPTNightFragment extends AppBaseFragment implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    LoadingEmptyNightView mEmptyLoading;
    /**
     * -1 means no buy state has been drawn yet; 1 selects the locked asset page. setLectureUrl
     * compares this value to decide whether to redraw.
     */
    int lectureBuy = -1;
    String lectureUrl;
    PDFView pdfView;
    LinearLayout mShare;
    Button mBtnDoHomeWork;
    View mMeng;
    /**
     * Set only in showPDFView, so it stays null until a PDF download has finished; showShareDialog
     * relies on that.
     */
    private File mShareFile;
    /**
     * Updated by onPageChanged and saved by onPause when the lecture is a PDF.
     */
    private int pageNumber = 0;
    private int has_homework;
    X5WebView mWebView;
    /**
     * Image source that the script injected in onPageFinished leaves without a click handler.
     */
    String buttomImage = "http://cdn.example/M/top.png";

    /**
     * Argument keys in newInstance order: buy state, lecture URL, chapter id, parent name,
     * recording flag.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private String chapter_id;
    private String parentName;

    /**
     * Picks "video" or "zjk" as the video_type value in analytics events.
     */
    private boolean isRecording;

    public ChapterPPTNightFragment() {
    }

    public static ChapterPPTNightFragment newInstance(int param1, String param2, String param3,String param4,boolean isRecording) {
        ChapterPPTNightFragment fragment = new ChapterPPTNightFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putBoolean(ARG_PARAM5,isRecording);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, lectureBuy stays -1 and the strings stay null.
        if (getArguments() != null) {
            lectureBuy = getArguments().getInt(ARG_PARAM1);
            lectureUrl = getArguments().getString(ARG_PARAM2);
            chapter_id = getArguments().getString(ARG_PARAM3);
            parentName = getArguments().getString(ARG_PARAM4);
            isRecording = getArguments().getBoolean(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pdfnight_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pdfView = (PDFView) view.findViewById(R.id.ppt_pdfview);
        mWebView = (X5WebView) view.findViewById(R.id.webview);
        mMeng = view.findViewById(R.id.meng);
        mEmptyLoading = (LoadingEmptyNightView) view.findViewById(R.id.loading);
        mBtnDoHomeWork = (Button) view.findViewById(R.id.btn_dohomework);
        mShare = (LinearLayout) view.findViewById(R.id.pdf_night_view_share_layout);

        // Logs the share tap with the recording type before opening the share flow.
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("video_type", isRecording?"video":"zjk");
                UmengStatistic.onEventMap("play_ppt_shareppt_btn", map);
                showShareDialog();
            }
        });
        // Must run before setLectureUrl so the web view client and JavaScript bridge are in place
        // before any page loads.
        initData();

        // setLectureUrl redraws only when the buy state or URL differs from the stored pair, so
        // the stored buy state is cleared first and the stored lecture and chapter id are drawn.
        int buy = lectureBuy;
        lectureBuy = -1;
        setLectureUrl(buy, lectureUrl, has_homework, chapter_id,parentName);
    }

    public void showShareDialog() {
        if (lectureUrl.endsWith(".pdf")) {
            if (mShareFile != null) {
                BaseUtil.shareFile(getActivity(), mShareFile);
            } else {
                ToastBetter.show("讲义未加载完成，请稍后", Toast.LENGTH_SHORT);
            }
        } else {
            if (lectureUrl.contains("?")) {
                String[] shareUrl = lectureUrl.split("\\?");
                lectureUrl = shareUrl[0];
            }

            ShareCommonView shareDialog = new ShareCommonView(mActivity);
            ShareBean shareBean = new ShareBean(parentName, "点击查看讲义详情", lectureUrl, null);
            shareDialog.showTextImage(shareBean, false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        initWebViewSettings(mWebView);
        // The bridge name must match the window.JSPPTInterface reference in the script injected at
        // page finish.
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "JSPPTInterface");
        mBtnDoHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), QuestionActivity.class);
                intent.putExtra("paperId", chapter_id);
                intent.putExtra("type", 24);
                getActivity().startActivity(intent);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (mEmptyLoading != null)
                    mEmptyLoading.setVisibility(View.GONE);
                // Runs after every finished page because the img elements exist only then. Each
                // image except buttomImage gets a click handler that passes its src to openImage.
                mWebView.loadUrl(
                        "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)" +
                                "  {if(objs[i].src!=\"" + buttomImage + "\")    {" +
                                "      objs[i].onclick=function()      {" +
                                "          window.JSPPTInterface.openImage(this.src);      }" +
                                "  }}})()");
                // Scrolls back to the offset saved for this URL in onPause, if any.
                if (RecordManager.getInstance().getPPTWebPosition(lectureUrl) != null) {
                    mWebView.getView().scrollTo(0, RecordManager.getInstance().getPPTWebPosition(lectureUrl).getPosition());
                }
                mShare.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // The retry button on the error page reloads the current page.
                if (mEmptyLoading != null)
                    mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyNightView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            mWebView.reload();
                        }
                    });

            }

        });
    }

    /**
     * A downward scroll hides the homework button. Upward scrolls do nothing, so once hidden it
     * stays hidden.
     */
    public void initWebViewSettings(X5WebView mWebView) {
        mWebView.setListener(new X5WebView.OnScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
                mBtnDoHomeWork.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inner, not static, so the bridge methods can reach the fragment's activity and
     * turnBuyChapter.
     */
    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * A user who is not logged in is sent to the login page and does not reach the buy page in
         * the same call.
         */
        @JavascriptInterface
        public void jump_to_ppt_buy() {
            if (!BaseApplication.getLoginStatus()) {
                LoginPageActivity.startLoginActivity(ChapterPPTNightFragment.this.getActivity());
                return;
            }

            turnBuyChapter();
        }

        /**
         * Opens the gallery for the tapped image, using the context given to the constructor.
         */
        @JavascriptInterface
        public void openImage(String s) {
            Intent intent = new Intent();
            intent.putExtra("url", s);
            intent.setClass(mContext, PicGalleryActivity.class);
            mContext.startActivity(intent);
            System.out.println(s);
        }
    }

    /**
     * Passes id and type as strings; a null chapter_id becomes the text "null" through the
     * concatenation.
     */
    private void turnBuyChapter() {
        Bundle mBundle = new Bundle();
        mBundle.putString("id", chapter_id + "");
        mBundle.putString("type", 2 + "");
        mBundle.putString("parent", parentName);
        Intent intent = new Intent(getActivity(), ChapterBuyInfoActivity.class);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * A PDF always saves its page number, even page 0. A web page saves only a positive scroll
     * offset, so returning to the top keeps the older saved offset.
     */
    public void onPause() {
        super.onPause();
        if (lectureUrl != null && !TextUtils.isEmpty(lectureUrl) && lectureUrl.endsWith(".pdf")) {
            RecordManager.getInstance().setPPTWebPosition(pageNumber, lectureUrl);
        } else if (lectureUrl != null && !TextUtils.isEmpty(lectureUrl)) {
            if (mWebView.getWebScrollY() > 0) {
                RecordManager.getInstance().setPPTWebPosition(mWebView.getWebScrollY(), lectureUrl);
            }

        }
    }

    /**
     * Detaches the web view from its parent, stops it and destroys it. Any error from destroy is
     * ignored. The field is nulled in all cases, and showPDFView checks for that null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mWebView != null) {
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
     * chapter_id and parentName are updated on every call, even when the drawing is skipped. The
     * other values are stored before the attachment check, so a call made before the view exists
     * only records them, and onViewCreated later draws the stored pair.
     */
    public void setLectureUrl(int lectureBuy, String lectureUrl, int has_homework, String chapter_id,String parentName) {
        this.parentName = parentName;
        this.chapter_id = chapter_id;
        // Example: if (0, "a.pdf") is stored, calling with (0, "a.pdf") returns here, while (1,
        // "a.pdf") redraws.
        if (this.lectureBuy == lectureBuy && TextUtils.equals(lectureUrl, this.lectureUrl)) {
            return;
        }
        this.has_homework = has_homework;
        this.lectureBuy = lectureBuy;
        this.lectureUrl = lectureUrl;

        if (!isAdded() || getActivity() == null) {
            return;
        }

        // Buy state 1 wins over any URL: the bundled index page is shown in place of the lecture.
        if (lectureBuy == 1) {
            mMeng.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/index.html");
            mWebView.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(lectureUrl)) {
            mMeng.setVisibility(View.GONE);
            if (mEmptyLoading != null) {
                mEmptyLoading.showEmptyPage("讲义即将上线", R.attr.video_empty_books_icon);
                mShare.setVisibility(View.GONE);
            }

        } else {
            if (mEmptyLoading != null) {
                mEmptyLoading.showLoading("正在加载讲义");
            }

            // Only URLs ending in ".pdf" are downloaded; every other non-empty URL goes to the web
            // view.
            if (lectureUrl.endsWith(".pdf")) {
                mMeng.setVisibility(View.VISIBLE);
                // The file name is the MD5 of the URL, so the same lecture always maps to the same
                // local path.
                String path = FloderUtils.getBaseFloder().toString()
                        + "/" + MD5.GetMD5Code(lectureUrl) + ".pdf";
                FileDownloader.getImpl().create(lectureUrl)
                        .setWifiRequired(false)
                        .setPath(path)
                        .addFinishListener(new BaseDownloadTask.FinishListener() {
                            @Override
                            public void over(final BaseDownloadTask task) {
                                // The finish callback can fire after the activity is gone, so it
                                // stops there. Otherwise it switches to the UI thread, where a
                                // download that did not complete shows the failure page instead of
                                // the PDF.
                                if (BaseUtil.isDestroyed(getActivity())) {
                                    return;
                                }

                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (task.getStatus() != FileDownloadStatus.completed) {
                                            if (mEmptyLoading != null)
                                                mEmptyLoading.showEmptyPage("讲义加载失败");
                                            return;
                                        }
                                        showPDFView(task.getPath());
                                    }
                                });
                            }
                        }).start();

            } else {
                // Only http(s) URLs show the mMeng view; other schemes load without changing its
                // visibility.
                if (lectureUrl.startsWith("http")) {
                    mMeng.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    pdfView.setVisibility(View.GONE);
                    mWebView.loadUrl(lectureUrl);
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    pdfView.setVisibility(View.GONE);
                    mWebView.loadUrl(lectureUrl);
                }
            }
        }
    }

    /**
     * Last page-scroll offset seen by the listener in showPDFView, used to tell forward scrolling
     * from backward.
     */
    private float beginOffset;

    /**
     * Recycles any previous document before loading the new file. The PDF opens at page 0, and
     * loadComplete then jumps to the saved page.
     */
    public void showPDFView(String path) {
        mShareFile = new File(path);
        pdfView.recycle();
        pdfView.fromFile(mShareFile)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true).onLoad(this)
                .onPageScroll(new OnPageScrollListener() {
                                  @Override
                                  public void onPageScrolled(int page, float positionOffset) {
                                      // Example: a move from 0.2 to 0.3 hides the homework button,
                                      // while a move from 0.3 to 0.1 only updates beginOffset.
                                      if (positionOffset != beginOffset) {
                                          if (positionOffset - beginOffset > 0) {
                                              mBtnDoHomeWork.setVisibility(View.GONE);
                                          }
                                          beginOffset = positionOffset;
                                      }
                                  }
                              }
                ).scrollHandle(new BetterScrollHandle(BaseApplication.getInstance().getApplicationContext())).spacing(5).onPageError(this).load();

        if (mWebView != null)
            mWebView.setVisibility(View.GONE);
        if (mEmptyLoading != null)
            mEmptyLoading.setVisibility(View.GONE);
        pdfView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

    }

    /**
     * Restores the page saved under this URL in onPause and only then shows the share button.
     */
    @Override
    public void loadComplete(int nbPages) {
        if (pdfView != null) {
            if (mEmptyLoading != null)
                mEmptyLoading.setVisibility(View.GONE);
            if (RecordManager.getInstance().getPPTWebPosition(lectureUrl) != null)
                pdfView.jumpTo(RecordManager.getInstance().getPPTWebPosition(lectureUrl).getPosition(), true);
            mShare.setVisibility(View.VISIBLE);
        } else {
            if (mEmptyLoading != null)
                mEmptyLoading.showEmptyPage("讲义加载失败", R.attr.video_empty_books_icon);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    /**
     * Any page that fails to render replaces the whole view with the failure page.
     */
    @Override
    public void onPageError(int page, Throwable t) {
        if (mEmptyLoading != null)
            mEmptyLoading.showEmptyPage("讲义加载失败");
    }
}
