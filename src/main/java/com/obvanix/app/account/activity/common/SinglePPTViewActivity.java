/*
 * Shows a lecture handout or e-book, either as a PDF downloaded to local storage and rendered in a
 * PDFView, or as a page in an X5 WebView, chosen by whether the "url" extra ends in ".pdf".
 * onCreate reads the extras in initData, reports a history record, sets up the favorite button and
 * then calls setLectureUrl, which decides which view is visible. Reading position is kept through
 * RecordManager: onDestroy stores the PDF page or web scroll offset under the URL, and
 * loadComplete or onPageFinished restore it when that URL opens again.
 */
package com.obvanix.app.account.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.imagedemo.PicGalleryActivity;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.bean.TextBookBean;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FavoriteManager;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.MD5;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.ShareCommonView;
import com.obvanix.app.account.view.X5WebView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.BetterScrollHandle;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.record.util.RecordManager;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * PPT回看
 */
public class SinglePPTViewActivity extends  BetterActivity implements  OnPageChangeListener,
        OnLoadCompleteListener, OnPageErrorListener {

    @BindView(R.id.webview)
    X5WebView mWebView;

    @BindView(R.id.tv_vip_head_right)
    TextView ivVipHeadRight;
    @BindView(R.id.single_pdf_change_screen_icon)
    ImageView mChangeScreen;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.tv_base_title)
    TextView vipBaseTitle;
    @BindView(R.id.top_head)
    RelativeLayout vipTopHead;
    @BindView(R.id.tv_head_right2)
    ImageView tvVipHeadRight2;

    @BindView(R.id.pdfView)
    PDFView pdfView;
    /**
     * Last page reported by onPageChanged; onDestroy saves it as the PDF reading position.
     */
    private int pageNumber = 0;
    /**
     * Image source that the injected click script skips, so this picture gets no full-size viewer;
     * initData may replace it with a top.png next to a local index.html.
     */
    String buttomImage="http://cdn.example/M/top.png";
    /**
     * type stays "" unless the intent has a "type" extra, and with "" uploadHistroy sends nothing.
     */
    private String type="",pptUrl,titleName;
    /**
     * Set only when a PDF download completes; showShareDialog shares this file and asks the user
     * to wait while it is null.
     */
    private File mShareFile;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_single_ppt);
        ButterKnife.bind(this);
        // initData must run before initView and the URL check below, because it fills pptUrl and
        // titleName.
        initData();
        initView();
        initCollectView();
        // With an "article" extra only the share button is set up and setLectureUrl is not called
        // here; otherwise an empty URL shows a placeholder page instead of loading anything.
        if(getIntent().getExtras().containsKey("article")){
            showHideRight(null, R.drawable.share, new ItemListener() {
               @Override
               public void onSelectItems(int taskId) {
                   showShareDialog();
               }
            });
        }else {
            if (TextUtils.isEmpty(pptUrl)){
                mEmptyLoading.showEmptyPage("文件即将上线");
            }else {
                setLectureUrl(pptUrl,titleName);
                showHideRight(null, R.drawable.share, new ItemListener() {
                    @Override
                    public void onSelectItems(int taskId) {
                        showShareDialog();
                    }
                });
            }
        }
    }

    /**
     * Shows the favorite icon only when a "collect_id" extra exists. Type 3 marks an e-book and 2
     * a handout. When the caller passed "is_collect" the state comes from it ("1" means collected;
     * any other value or empty means not), otherwise isCollectNet asks the server. E-books are
     * identified by id alone, handouts also by course type and file type.
     */
    private void initCollectView() {
        if (getIntent().getExtras().containsKey("collect_id")) {
            tvVipHeadRight2.setVisibility(View.VISIBLE);
            boolean isEBook = getIntent().getExtras().getBoolean("isEBook",false);
            String file_type = getIntent().getExtras().getString("collect_file_type");
            String source_type = getIntent().getExtras().getString("course_type");
            String is_ollect = getIntent().getExtras().getString("is_collect");
            String collect_id = getIntent().getExtras().getString("collect_id");

            // 3：电子书，2：讲义
            int type;
            if (isEBook){
                type = 3;
            } else {
                type = 2;
            }

            if (!getIntent().getExtras().containsKey("is_collect")){
                isCollectNet(isEBook,collect_id,source_type,file_type);
            } else {
                boolean isCollect = false;
                if (!TextUtils.isEmpty(is_ollect)){
                    if (is_ollect.equals("1")){
                        isCollect = true;
                    }
                }
                FavoriteManager favoriteManager = null;
                if (isEBook){
                    favoriteManager = new FavoriteManager(tvVipHeadRight2, type,collect_id);
                } else {
                    favoriteManager = new FavoriteManager(tvVipHeadRight2, type,collect_id,source_type,file_type);
                }
                favoriteManager.initFavoriteButton(isCollect,R.drawable.course_collect_icon_slecet,R.drawable.course_collect_icon);
            }

        } else {
            tvVipHeadRight2.setVisibility(View.GONE);
        }
    }

    /**
     * Posts to the e-book or learning-material check endpoint and builds the favorite button from
     * the reply: a response id that parses to a number above zero counts as collected, so "0" or
     * an empty id leaves it uncollected. The request fields match the FavoriteManager constructor
     * used: ebook_id for e-books, and source_id, source_type and file_type otherwise.
     */
    private void isCollectNet(boolean isEBook, String collect_id, String source_type, String file_type) {
        HashMap<String, String> map=new HashMap<>();
        if (isEBook){
            map.put("ebook_id", collect_id);
        } else {
            map.put("source_id",collect_id);
            map.put("source_type", source_type);
            map.put("file_type", file_type);
        }
        BetterHttpService betterHttpService = BetterHttpService.Companion.getInstance();
        betterHttpService.postGetData(isEBook?R.string.url_check_ebook:R.string.url_check_learn, map, new NetListener<TextBookBean>() {
            @Override
            public void onSuccess(TextBookBean data) {
                boolean isCollect = BaseUtil.strToInt(data.id) > 0;
                FavoriteManager favoriteManager = null;
                if (isEBook){
                    favoriteManager = new FavoriteManager(tvVipHeadRight2,
                            isEBook?3:2,collect_id);
                } else {
                    favoriteManager = new FavoriteManager(tvVipHeadRight2,
                            isEBook?3:2,collect_id,source_type,file_type);
                }
                favoriteManager.initFavoriteButton(isCollect,R.drawable.course_collect_icon_slecet,R.drawable.course_collect_icon);
            }

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<TextBookBean>>(){}.getType();
            }
        });
    }

    /**
     * Sets up the right-hand header button: text when edit is non-empty, a left drawable when
     * resId is non-zero, and a click handler that calls listener with index 0. With edit null and
     * a resId, as both callers here pass, the view is hidden and then shown again with only the
     * icon.
     */
    public void showHideRight(String edit, int resId, final ItemListener listener){
        ivVipHeadRight.setVisibility(View.VISIBLE);
        if (edit!=null&&!TextUtils.isEmpty(edit)){
            ivVipHeadRight.setVisibility(View.VISIBLE);ivVipHeadRight.setText(edit);
        }else {
            ivVipHeadRight.setVisibility(View.GONE);
        }
        if (resId!=0){
            ivVipHeadRight.setVisibility(View.VISIBLE);
            ivVipHeadRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
        }
        if (listener!=null){
            ivVipHeadRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectItems(0);
                }
            });
        }
    }

    /**
     * A PDF is shared as the downloaded file, so this only works after the download finished. Any
     * other URL is shared as a link card with the title, the "cover_url" image and the "url" extra
     * cut at its first "?", e.g. "a/b.html?t=1" becomes "a/b.html".
     */
    public void showShareDialog() {

        if (pptUrl.endsWith(".pdf")){
            if (mShareFile!=null){
                BaseUtil.shareFile(this,mShareFile);
            }else {
                ToastBetter.show("讲义未加载完成，请稍后",Toast.LENGTH_SHORT);
            }
        }else {
            String url = getIntent().getExtras().getString("url");
            if (url.contains("?")){
                String[] split = url.split("\\?");
                url = split[0];
            }
            ShareCommonView shareCommonView = new ShareCommonView(mActivity);
            ShareBean shareBean = new ShareBean(titleName, "点击查看讲义详情", url,
                    getIntent().getExtras().getString("cover_url"));
            shareCommonView.showTextImage(shareBean,false);
        }
    }

    /**
     * Reads url, title and the optional type, sends the history record unless "needUPload" is
     * present, picks the image to exclude from click handling, and installs the JS bridge and page
     * callbacks. It has to run before setLectureUrl loads a page, or that first page would finish
     * without the click script.
     */
    private void initData(){
        pptUrl=getIntent().getStringExtra("url");
        titleName=getIntent().getStringExtra("title");
        if (getIntent().hasExtra("type")){
            type=getIntent().getStringExtra("type");
        }

        if (!getIntent().hasExtra("needUPload")){
            uploadHistroy();
        }

        if (pptUrl!=null){
            if (pptUrl.startsWith("http")){
                buttomImage="http://cdn.example/M/top.png";
            }else if (pptUrl.endsWith("index.html")){
                buttomImage=pptUrl.substring(0,pptUrl.length()-10)+"top.png";
            }
        }
        //注入供网页调用的JS接口
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "JSPPTInterface");
        // The bridge registered just above under the name JSPPTInterface is the object the
        // injected script calls; the two names must stay the same for image taps to work.
        mWebView.setWebViewClient(new WebViewClient() {
            //WebViewClient 帮助WebView去处理一些页面控制和请求通知
            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完成，注入js代码，此段js代码使WebView里的全部图片可以点击，并且添加点击监听；
                super.onPageFinished(view, url);
                if (mEmptyLoading != null) {
                    mEmptyLoading.setVisibility(View.GONE);
                }
                // After every finished load, attaches a click handler to each img element whose
                // src differs from buttomImage; the handler passes that image's src to openImage
                // through the bridge.
                mWebView.loadUrl("javascript:(" +
                        "function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "if(objs[i].src!=\""+buttomImage+"\") " +
                        "   {" +
                        "     objs[i].onclick=function() " +
                        "     {  " +
                        "      window.JSPPTInterface.openImage(this.src);" +
                        "     }  " +
                        "}" +
                        "}})()");

                // Restores the offset saved by onDestroy for this URL; for web pages the stored
                // position is a vertical scroll offset, while for PDFs the same record holds a
                // page index.
                if(RecordManager.getInstance().getPPTWebPosition(pptUrl)!=null){
                    mWebView.getView().scrollTo(0,RecordManager.getInstance().getPPTWebPosition(pptUrl).getPosition());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Replaces the content with a network error page whose button reloads the WebView;
                // a successful reload reaches onPageFinished, which hides the overlay.
                if (mEmptyLoading != null) {
                    mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            mWebView.reload();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports that the user opened this item, with the time in whole seconds since the epoch.
     * "ebook" posts the e-book id; "recording", "living" and "chapter" post the course id and file
     * type; any other type, including the default "", sends nothing. The listeners add no handling
     * beyond the base class.
     */
    private void uploadHistroy() {
        if (type.equals("ebook")){
            HashMap map=new HashMap<>();
            map.put("ebook_id",getIntent().getStringExtra("id"));
            map.put("enter_time",System.currentTimeMillis()/1000+"");
            BetterHttpService betterHttpService = BetterHttpService.Companion.getInstance();
            betterHttpService.postGetData(R.string.url_addebook_histroy, map, new NetListener<String>() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                }
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<String>>(){}.getType();
                }
            });
        }else if (type.equals("recording")||type.equals("living")||type.equals("chapter")){
            HashMap map=new HashMap<>();
            map.put("source_id",getIntent().getStringExtra("course_id"));
            map.put("enter_time",System.currentTimeMillis()/1000+"");
            map.put("file_type",getIntent().getStringExtra("file_type"));
            // "recording" maps to "3", "living" to "2", and "chapter", failing both tests, to "1".
            map.put("source_type",type.equals("recording")?"3":type.equals("living")?"2":"1");
            BetterHttpService betterHttpService = BetterHttpService.Companion.getInstance();
            betterHttpService.postGetData(R.string.url_addlecture_histroy, map, new NetListener<String>() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                }
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<String>>(){}.getType();
                }
            });
        }
    }



    private void initView() {
        vipBaseTitle.setText(titleName);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Passes whether the new orientation is landscape to LiveModel.full.
        new LiveModel(this).full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @OnClick({R.id.tv_vip_head_left, R.id.tv_head_right2,R.id.tv_vip_head_right,R.id.single_pdf_change_screen_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_vip_head_left:
                // In landscape the back arrow first returns to portrait instead of closing; the
                // PDF is refit to the new width 200 ms later, after the rotation request, keeping
                // the current page.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    //转换为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (pdfView.getVisibility()==View.VISIBLE){
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                pdfView.fitToWidth(pdfView.getCurrentPage());//利用核心方法实现竖屏时比例适应屏幕宽度
                            }
                        },200);
                    }
                } else {
                    finish();
                }
                break;
            // Toggles between portrait and landscape and swaps the icon to match; the delayed
            // refit below runs in both directions.
            case R.id.single_pdf_change_screen_icon:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    //转换为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mChangeScreen.setImageResource(R.drawable.ppt_vertical_icon);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mChangeScreen.setImageResource(R.drawable.ppt_standard_icon);
                }
                if (pdfView.getVisibility()==View.VISIBLE){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.fitToWidth(pdfView.getCurrentPage());//利用核心方法实现竖屏时比例适应屏幕宽度
                        }
                    }, 200);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through WebView history, then leaves landscape, and only
        // after that falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //转换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (pdfView.getVisibility()==View.VISIBLE){
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pdfView.fitToWidth(pdfView.getCurrentPage());//利用核心方法实现竖屏时比例适应屏幕宽度
                    }
                },200);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Saves the reading position before the WebView is torn down, since the web branch reads its
     * scroll offset: the last PDF page for a .pdf URL, otherwise the vertical scroll. A null
     * pptUrl takes the else branch. The WebView is then detached from its parent, stopped, cleared
     * and destroyed; any Throwable from destroy is swallowed, and the field is set to null in
     * every case.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pptUrl!=null&&pptUrl.endsWith(".pdf")){
            RecordManager.getInstance().setPPTWebPosition(pageNumber,pptUrl);
        }else {
            RecordManager.getInstance().setPPTWebPosition(mWebView.getWebScrollY(),pptUrl);
        }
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

            }finally {
                mWebView=null;
            }
        }
    }

    /**
     * 供网页JS调用的接口
     */
    public class JavaScriptInterface {

        /**
         * Context used to start the gallery screen from openImage.
         */
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * 此为JS里面的http的连接的跳转
         * @param pageId
         * @param pageTitle
         */
        @JavascriptInterface
        public void mt_fn_article_web_jump_app(String pageId, String pageTitle) {
            // Forwards the page id and title given by the page script to JumpActivityUtils, with
            // "1" as the last argument.
            JumpActivityUtils.Companion.jumpToPage(pageId,pageTitle,SinglePPTViewActivity.this,"1");
        }

        /**
         * 页面图片点击后打开大图
         */
        @JavascriptInterface
        public void openImage(String url) {
            // Opens PicGalleryActivity with the tapped image's src as its "url" extra.
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setClass(mContext, PicGalleryActivity.class);
            mContext.startActivity(intent);
        }
    }


    /**
     * 加载讲义：PDF先下载再显示，其他链接用WebView打开
     */
    public void setLectureUrl(String url, final String title) {
        // Covers the content with a loading indicator, which later code hides or replaces with an
        // error page.
        mEmptyLoading.showLoading("正在加载中...");
        if (url.endsWith(".pdf")) {
            // The file name is the MD5 of the URL, so each URL always maps to the same local path.
            final String filePath = FloderUtils.getBaseFloder().toString()+"/"+ MD5.GetMD5Code(url)+".pdf";
            // Allows the download over any network, not only Wi-Fi.
            final BaseDownloadTask task = FileDownloader.getImpl().create(url)
                    .setWifiRequired(false)
                    .setPath(filePath);
            task.addFinishListener(new BaseDownloadTask.FinishListener() {
                @Override
                public void over(BaseDownloadTask task) {
                    // UI work is skipped when the activity is already destroyed and otherwise
                    // posted to the main thread with runOnUiThread.
                    if(!BaseUtil.isDestroyed(SinglePPTViewActivity.this)){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any final status other than completed shows the failure page and
                                // leaves mShareFile null, so sharing stays blocked.
                                if (task.getStatus() != FileDownloadStatus.completed) {
                                    mEmptyLoading.showEmptyPage("讲义加载失败");
                                    return;
                                }
                                // Releases any earlier document before loading the new file, which
                                // opens at page 0 and reports page changes, load completion and
                                // page errors back to this activity.
                                pdfView.recycle();
                                mShareFile=new File(task.getPath());
                                pdfView.fromFile(mShareFile)
                                        .defaultPage(0)
                                        .onPageChange(SinglePPTViewActivity.this)
                                        .enableAnnotationRendering(true)
                                .onLoad(SinglePPTViewActivity.this)
                                .enableAnnotationRendering(true)
                                .scrollHandle(new BetterScrollHandle(SinglePPTViewActivity.this))
                                .spacing(5)
                                        .onPageError(SinglePPTViewActivity.this)
                                        .load();
                                // From here only the PDF view stays visible.
                                mWebView.setVisibility(View.GONE);
                                pdfView.setVisibility(View.VISIBLE);
                                mEmptyLoading.setVisibility(View.GONE);
                            }
                        });

                    }
                }
            }).start();
        }else {
            // Non-PDF URLs load straight into the WebView; the loading overlay stays until
            // onPageFinished or onReceivedError.
            mWebView.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            mWebView.loadUrl(url);
        }
    }


    /**
     * Called when the PDFView has loaded the file; jumps with animation to the page saved in
     * onDestroy for this URL, if there is one.
     */
    @Override
    public void  loadComplete(int nbPages) {
        if (pdfView != null) {
            //输入你上次所在的那一页
            if (RecordManager.getInstance().getPPTWebPosition(pptUrl)!=null){
                pdfView.jumpTo(RecordManager.getInstance().getPPTWebPosition(pptUrl).getPosition(),true);
            }
            if (mEmptyLoading != null) {
                mEmptyLoading.setVisibility(View.GONE);
            }
        } else {
            if (mEmptyLoading != null) {
                mEmptyLoading.showEmptyPage("文件加载失败", 0);
            }
        }
    }

    /**
     * The page index is kept for onDestroy to store.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    @Override
    public void onPageError(int page, Throwable t) {
        if (mEmptyLoading != null) {
            mEmptyLoading.showEmptyPage("讲义加载失败");
        }
    }

}
