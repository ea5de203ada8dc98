/*
 * Shows a web page in an X5 web view and sets up its header, share button and bottom bar from the
 * extras of the launching intent. onCreate binds the views, then initData installs the web view's
 * clients and loads the first URL, initTopView picks the right-hand header action, getArticleInfo
 * may fetch an article and load its URL, and initBottom can show an agreement bar. Pages on the
 * app's own domain get session cookies before each load. After each load their cookies are read,
 * either to open the login screen or to store a return URL that a later login event reopens. File
 * inputs in a page go through a camera-or-gallery dialog, and onActivityResult passes the result
 * back to the pending web callback.
 */
package com.obvanix.app.account.activity.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.postservice.PersonalPostServiceActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.ArticleBean;
import com.obvanix.app.account.bean.InsurnaceShareBean;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.event.EventFinishActivity;
import com.obvanix.app.account.event.EventLoginSuccess;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DeviceUuidFactory;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.PermissionPageUtils;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.ShareCommonView;
import com.obvanix.app.account.view.X5WebView;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Every method reads its settings from getIntent().getExtras(), so the activity must be started
 * with a non-null extras bundle; without one the first read in onCreate throws.
 */
public class WebViewActivity extends BetterActivity {

    private static final int FILECHOOSER_RESULTCODE = 13;
    private static final int FILECHOOSER_RESULTCODE_5 = 12;
    /**
     * Comes from the isHelp extra; when true, onPageFinished rebuilds shareBean for each help page
     * that finishes loading.
     */
    private boolean isHelp;
    // Whether the page now in the view is the app's own, the only kind JSInterface answers.
    private volatile boolean appPage;
    /**
     * Return URL decoded from an x-back-url cookie after an app-domain page loads; while it is
     * non-null, a login success event reopens this activity on it.
     */
    private String jumpToUrl;
    /**
     * Latest title the page reported; used in the default share text and in the help-list share
     * title, and null until the first title arrives.
     */
    private String webTitle;
    @BindView(R.id.tv_web_head_left)
    ImageView tvWebLeft;
    @BindView(R.id.tv_web_head_left2)
    ImageView tvWebLeft2;
    @BindView(R.id.base_web_title)
    TextView tvWebTitle;
    /**
     * What the share dialog sends; it stays null until one of the launch paths fills it, and
     * showShareDialog does nothing while it is null.
     */
    ShareBean shareBean;
    @BindView(R.id.webview)
    X5WebView mWebView;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_web_head_right)
    TextView tvWebRight;
    @BindView(R.id.web_base_head)
    RelativeLayout webBaseHead;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_web_view);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so login events reach onEventMainThread
        // only while this activity is alive.
        EventBus.getDefault().register(this);
        // Replaces the process-wide VM policy with one built without any detections or penalties.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        isHelp = getIntent().getExtras().getBoolean("isHelp",false);
        boolean artcle = getIntent().getExtras().getBoolean("article",false);
        // Article launches hide the header title text; the back, close and share buttons stay.
        tvWebTitle.setVisibility(artcle ?View.GONE:View.VISIBLE );
        // initData must come first, because it installs the web view clients and the cookie
        // handling before any URL loads; getArticleInfo can later load the article's URL over
        // whatever initData loaded once its request returns.
        initData();
        initTopView();
        getArticleInfo();
        initBottom();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts an EventFinishActivity tagged ceremony each time this screen comes back to the
        // foreground; what that closes depends on the event's subscribers.
        EventBus.getDefault().post(new EventFinishActivity("ceremony"));
    }

    private void initBottom(){
       // The bottom bar appears only when the personalyj extra is present, as a green agreement
       // button that is one screen width wide and 47 dp tall; the click listener below checks the
       // same key, so without it a tap on the bar does nothing.
       if(getIntent().getExtras().containsKey("personalyj")){
           mTvBottom.setVisibility(View.VISIBLE);
           ViewGroup.LayoutParams params = mTvBottom.getLayoutParams();
           params.width = BaseUtil.getScreenWidth(mActivity);
           params.height = BaseUtil.dip2px(47);
           mTvBottom.setLayoutParams(params);
           mTvBottom.setText("我同意以上声明");
           mTvBottom.setBackgroundColor(Color.parseColor("#00b861"));
           mTvBottom.setTextColor(Color.parseColor("#FFFFFF"));

       }
        mTvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getIntent().getExtras().containsKey("personalyj")){
                    agreeShengming();
                }
            }
        });
    }

    private void agreeShengming(){
        HashMap<String,String> params = new HashMap<String,String>();
        // Sends the order_id extra to the confirm-statement endpoint. On success it opens the
        // post-service screen for the same order and closes this one; this listener overrides no
        // failure handler, so on failure the screen stays as it is.
        params.put("order_id",getIntent().getExtras().getString("order_id"));
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_confirm_statement,params, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String bean) {
                super.onSuccess(bean);
                Intent intent = new Intent(WebViewActivity.this,PersonalPostServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_id",getIntent().getStringExtra("order_id"));
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Overloads Activity.setTitle with a String version that writes to the header text view rather
     * than the window title; the null check covers a call that comes before the views are bound.
     */
    public void setTitle(final String title) {
        if (tvWebTitle != null) {
            tvWebTitle.setText(title);
        }
    }


    public void showRightTextView(final String text, int resId, final ItemListener itemListener) {
        // The button ends up hidden only when the text is empty and resId is 0. For example,
        // initTopView passes null text and a drawable: the text branch hides the button and the
        // resId branch shows it again with the icon on its left.
        tvWebRight.setVisibility(View.VISIBLE);
        if (text != null && !TextUtils.isEmpty(text)) {
            tvWebRight.setVisibility(View.VISIBLE);
            tvWebRight.setText(text);
        } else {
            tvWebRight.setVisibility(View.GONE);
        }

        if (resId != 0) {
            tvWebRight.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(resId);
            tvWebRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // The click listener is replaced only when one is given, and it always reports position 0
        // because this button has a single action.
        if (itemListener != null) {
            tvWebRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onSelectItems(0);
                }
            });
        }
    }

    private void getArticleInfo() {
        // Runs only for article launches. Without an article_id, the share data comes straight
        // from the url, title, intro and cover_url extras, each defaulting to an empty string.
        // With one, the article is fetched without its content, and both the page and the share
        // data follow its jump_url.
        boolean artcle = getIntent().getExtras().getBoolean("article",false);
        if (!artcle) {
            return;
        }
        String articleid = getIntent().getExtras().getString("article_id");
        if (TextUtils.isEmpty(articleid)) {
            shareBean = new ShareBean();
            shareBean.url = getIntent().getExtras().getString("url","");
            shareBean.title = getIntent().getExtras().getString("title","");
            shareBean.content = getIntent().getExtras().getString("intro","");
            shareBean.image = getIntent().getExtras().getString("cover_url","");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", articleid);
            params.put("with_content", "0");
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_article_info, params, new NetListener<ArticleBean>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<ArticleBean>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(ArticleBean bean) {
                    super.onSuccess(bean);
                    // The response can arrive after the activity is closed, or after onDestroy has
                    // nulled the web view, so it is dropped in those cases.
                    if (BaseUtil.isDestroyed(mActivity) || mWebView == null) {
                        return;
                    }
                    // An article without a jump_url leaves the current page and shareBean
                    // unchanged.
                    if (bean.jump_url != null) {
                        String jumpUrl = bean.jump_url;
                        if (bean.jump_url_type.equals("1")) {
                            //跳转类型是1时，链接附带设备uuid
                            jumpUrl = bean.jump_url + "?from_app=1&uuid=" + new DeviceUuidFactory(WebViewActivity.this).getDeviceUuid().toString();
                        }
                        // Cookies are set before loadUrl at every load site, so the first request
                        // to the app domain already carries the token.
                        setCookie(jumpUrl);
                        mWebView.loadUrl(jumpUrl);
                        shareBean = new ShareBean();
                        shareBean.url = jumpUrl;
                        shareBean.title = bean.title;
                        shareBean.content = bean.intro;
                        shareBean.image = bean.cover_url;
                    }
                }
            });
        }
    }

    private void initTopView() {
        // Only the first matching extra takes effect, checked in this order: InsuranceID, article,
        // studyplan, type, the link flag, then a default share button. The insurance branch starts
        // fetching its share data at once, so a tap before the reply arrives finds shareBean null
        // and shows nothing.
        if (getIntent().getExtras().containsKey("InsuranceID")) {
            initInsuranceData();
            showRightTextView(null, R.drawable.share, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    showShareDialog();
                }
            });
        } else if (getIntent().getExtras().containsKey("article")) {
            showRightTextView(null, R.drawable.share, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    showShareDialog();
                }
            });
        } else if (getIntent().getExtras().containsKey("studyplan")) {
            showRightTextView(null, R.drawable.share, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    // Study-plan share data is rebuilt on every tap from the url extra, with a
                    // fixed title and text and no image.
                    shareBean = new ShareBean();
                    shareBean.url = getIntent().getExtras().getString("url");
                    shareBean.title = "远航智慧学习规划";
                    shareBean.content = "根据PMAR学习解决方案研发，帮助每位中国考生规划属于自己的学习路径！";
                    showShareDialog();
                }
            });
        } else if (getIntent().getExtras().containsKey("type")) {

            // A type launch only shows a one-button guide dialog and adds no right-hand button.
            new DialogCenter(this, 1, "请点击页面右上方<font color='#333'>“其他保险”</font>，然后输入相关查询信息。您可以到短信信箱中查找并复制保单号。",
                    new String[]{"知道了"}, true,
                    new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                        }
                    });
        } else if (getIntent().getExtras().getBoolean("link",false)) {
            //区块链升级为白色
            tvWebLeft.setImageResource(R.drawable.head_back);
            tvWebLeft2.setImageResource(R.drawable.top_left_delect_w);
            tvWebTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            webBaseHead.setBackgroundColor(ContextCompat.getColor(this, R.color.qukuailian_web_top_color));
            ImmersionBar.with(this).statusBarDarkFont(false).init();
            // In the link style the right button opens a help page in a new instance of this
            // activity instead of sharing.
            showRightTextView(null, R.drawable.web_wen_icon, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://m.school.example/support/detail/?id=76");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            showRightTextView(null, R.drawable.share, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    // The default share uses the url extra and the latest page title, and falls
                    // back to the fixed app name as content when no title has arrived yet.
                    shareBean = new ShareBean();
                    shareBean.url = getIntent().getExtras().getString("url");
                    shareBean.title = "远航课堂";
                    shareBean.content = webTitle == null ? "远航课堂" : webTitle;
                    showShareDialog();
                }
            });

        }
        tvWebLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the two titles compared here, the header back button closes the screen
                // directly instead of walking the web history. Otherwise it steps back one page
                // and closes only when no history is left.
                if (getIntent().getExtras().containsKey("title")
                        && (getIntent().getExtras().getString("title").equals("快递信息")
                        || getIntent().getExtras().getString("title").equals("PICC承保查询官网"))) {
                    WebViewActivity.this.finish();
                    return;
                }
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    WebViewActivity.this.finish();
                }
            }
        });
    }

    private void initInsuranceData() {
        // Fills shareBean from the insurance share endpoint; until that reply arrives, shareBean
        // keeps its earlier value.
        String insuranceid = getIntent().getExtras().getString("InsuranceID");
        HashMap<String, String> params = new HashMap<>();
        params.put("insurance_id", insuranceid);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_share_insurance_infor, params, new NetListener<InsurnaceShareBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<InsurnaceShareBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(InsurnaceShareBean bean) {
                super.onSuccess(bean);
                shareBean = new ShareBean();
                shareBean.url = bean.getLink();
                shareBean.image = bean.getImgUrl();
                shareBean.title = bean.getTitle();
                shareBean.content = bean.getDesc();
            }
        });
    }

    public void showShareDialog() {
        if (shareBean == null) return;
        new ShareCommonView(mActivity).showTextImage(shareBean, false);
    }

    /**
     * Reuses the existing bean if there is one and overwrites all four fields, so an empty pic
     * replaces any earlier image.
     */
    private void setShareBean(String url, String title, String content, String pic) {
        if (shareBean == null) shareBean = new ShareBean();
        shareBean.url = url;
        shareBean.title = title;
        shareBean.content = content;
        shareBean.image = pic;
    }

    public void initWebViewSettings(WebView mWebView) {
        // Turns on file access, JavaScript, DOM storage, databases, geolocation and zoom without
        // on-screen controls. The cache, database and geolocation paths come from getDir with mode
        // 0, which makes app-private directories.
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache with no practical size limit.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.getDir("appcache", 0).getPath());
        settings.setDatabasePath(this.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        mWebView.setFocusableInTouchMode(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setSaveEnabled(true);

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDatabaseEnabled(true);
    }

    /**
     * mUploadMessage holds the callback of the older single-Uri openFileChooser entry point, and
     * mUploadCallbackAboveL the one from onShowFileChooser. Each is set to null as soon as it is
     * answered, so the same page input is not answered twice.
     */
    private WebChromeClient.FileChooserParams mfileChooserParams;
    ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    ValueCallback<Uri[]> umUploadMessages;
    /**
     * Request code that onRequestPermissionsResult matches to know the camera permission reply is
     * its own.
     */
    private int MY_PERMISSIONS_REQUEST_CAMERA = 2457;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initData() {
        // The header is as tall as the status bar plus 46 dp. For example, a 72 px status bar at
        // density 3 gives 72 + 138 = 210 px.
        ViewGroup.LayoutParams headlayoutParams = webBaseHead.getLayoutParams();
        headlayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        headlayoutParams.height = BaseUtil.getStatusBarHeight() + BaseUtil.dip2px(46);
        webBaseHead.setLayoutParams(headlayoutParams);
        final WebViewActivity activity = this;
        // The app does not download files itself: http and https links go to whichever app handles
        // ACTION_VIEW, and any other scheme is ignored.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                );
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page title is always stored for sharing, but it is shown only when no title
                // extra has already fixed the header.
                webTitle = title;
                if (!getIntent().getExtras().containsKey("title")) {
                    setTitle(title);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String captureType) {
                // Both file-chooser entry points store their callback and open the same
                // camera-or-gallery dialog; returning true tells the view the callback will be
                // answered later from onActivityResult.
                mUploadMessage = uploadMsg;
                openImageChooserActivity();
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {

                // At 100 the progress bar hides; any other value shows the bar at that progress.
                if (i == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(i);
                }
            }
        });
        mWebView.setFocusableInTouchMode(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setSaveEnabled(true);

        // Exposed to page scripts as window.JSInterface; its method first checks appPage, which
        // onPageStarted sets for each new page.
        JavaScriptInterface javaObj = new JavaScriptInterface(this);
        mWebView.addJavascriptInterface(
                javaObj,
                "JSInterface");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果不是http开头
                if ((!url.startsWith("http")) && (!url.startsWith("https")) && (!url.startsWith("ftp"))) {
                    // A URL with none of these prefixes, such as an intent: or app scheme link, is
                    // parsed as an intent URI and started with the browsable category added, the
                    // selector removed and every URI-grant flag stripped. On two device brands its
                    // component is set to a fixed screen in that vendor's package; on any other
                    // brand it is set to null so the system resolves the target. Parse or launch
                    // errors are swallowed, and the link is still consumed.
                    try {
                        final Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        ComponentName componentName = null;
                        String brand = Build.BRAND;
                        if (brand.contains("nubia")) {
                            componentName = new ComponentName("cn.nubia.security2",
                                    "cn.nubia.security.appmanage.selfstart.ui.SelfStartActivity");
                        } else if (brand.contains("vivo")) {
                            componentName = new ComponentName("com.vivo.appfilter",
                                    "com.vivo.appfilter.activity.StartupManagerActivityRom30");
                        }
                        intent.setComponent(componentName);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,
                        // 会导致crash)
                        return true;// 没有安装该app时，返回true，表示拦截自定义链接，但不跳转
                    }
                }

                // Web URLs are loaded by this view itself after their cookies are set, rather than
                // left to default handling, so every navigation within the app domain carries the
                // session cookies.
                setCookie(url);
                view.loadUrl(url);
                return true;
            }

            // Set as each page starts, before its scripts can call JSInterface: the app's web site, or
            // the host its requests go to.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String host = Uri.parse(url).getHost();
                appPage = url.startsWith(getString(R.string.host))
                        || host != null && (host.equals("school.example") || host.endsWith(".school.example"));
            }

            // 页面加载完全后调用
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onPageFinished(final WebView view, final String url) {
                String host = Uri.parse(url).getHost();
                if(host != null && (host.equals("school.example") || host.endsWith(".school.example"))){
                    CookieManager cookieManager= CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    String cookieStr = cookieManager.getCookie(url);
                    if(cookieStr != null){
                        String[] cookies = cookieStr.split(";");
                        for(int i = 0; i < cookies.length ; i++){
                            if(cookies[i].contains("x-mt-fetch-token=1")){
                                LoginPageActivity.startLoginActivity(WebViewActivity.this);
                            }
                            if(cookies[i].contains("x-back-url")){
                                jumpToUrl = cookies[i].split("=")[1];
                                try {
                                    jumpToUrl = URLDecoder.decode(jumpToUrl,"UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                super.onPageFinished(view, url);
                // The rest runs only for help pages. A URL containing list gets a question title
                // built from the page title, a URL containing detail takes its title from the
                // page's .xqy_wtit element through a script call, and any other URL gets a fixed
                // help-center title.
                if (!isHelp) return;
                if (url.contains("list")) {
                    setShareBean(url, "对" + webTitle + "有疑问吗？", "点击这里，快速找到答案！", "");
                } else if (url.contains("detail")) {
                    // The script result arrives as a quoted string that may start with an escaped
                    // newline, so replaceBlank cleans it before it becomes the share title; the
                    // share URL is the one captured when the page finished.
                    mWebView.evaluateJavascript("$('.xqy_wtit').html()",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    setShareBean(url, replaceBlank(s), "点击这里，查看解决方案！", "");
                                }
                            });
                } else {
                    setShareBean(url, "远航-帮助中心", "点滴贴心，美好服务！", "");
                }

            }
        });
        // A title extra fixes the header text, and onReceivedTitle then leaves it alone.
        if (getIntent().getExtras().containsKey("title")) {
            setTitle(getIntent().getExtras().getString("title"));
        }
        if (getIntent().getExtras().containsKey("tag")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app", "1");
            mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_zhucexieyi, params, new NetListener<String>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<String>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(String url) {
                    setCookie(url);
                    mWebView.loadUrl(url);
                }
            });
        } else if (getIntent().getExtras().containsKey("studyplan")) {
            String studyPlanUrl = getIntent().getExtras().getString("url") + "?from_app=1&uuid=" + new DeviceUuidFactory(this).getDeviceUuid().toString();
            setCookie(studyPlanUrl);
            mWebView.loadUrl(studyPlanUrl);
        } else if (getIntent().getExtras().containsKey("url")) {
            String url = getIntent().getExtras().getString("url");
            setCookie(url);
            mWebView.loadUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginSuccess event) {
        // Runs on the main thread after a login. Only when a back URL was captured does it open a
        // fresh instance on that URL and close this one, so the page is loaded again through
        // setCookie.
        if (jumpToUrl != null) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", jumpToUrl);
            startActivity(intent);
            finish();
        }
    }


    private void setCookie(String url) {
        if (url == null) {
            return;
        }
        String host = Uri.parse(url).getHost();
        // Only the exact app domain or one of its subdomains gets cookies. When env is 1 the
        // cookie names carry a dev_ prefix; any other value uses the plain names. In both cases
        // three cookies are set: the H5 token, an app marker of 2 and an app version of 0. The
        // changes are then written out, through a sync on CookieSyncManager below API 21 and a
        // flush from API 21 on.
        if (host != null && (host.equals("school.example") || host.endsWith(".school.example"))) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (BaseApplication.env == 1) {
                //线下
                cookieManager.setCookie(url, "dev_u_token=" + BaseApplication.getH5Token());
                cookieManager.setCookie(url, "dev_h5_app=" + 2);
                cookieManager.setCookie(url, "dev_h5_app_ver=" + "0");
            } else {
                cookieManager.setCookie(url, "u_token=" + BaseApplication.getH5Token());
                cookieManager.setCookie(url, "h5_app=" + 2);
                cookieManager.setCookie(url, "h5_app_ver=" + "0");
            }
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }
    }


    /**
     * Bridge object that page scripts can call. Its method returns at once unless appPage is true;
     * otherwise it logs statistics events and passes type and content to JumpActivityUtils, which
     * opens the matching app screen.
     */
    public class JavaScriptInterface {

        Context mContext;

        /**
         * 建立上下文
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void mt_fn_article_web_jump_app(String type,String content){
            if(!appPage){
                return;
            }
            // The condition holds exactly when the studyplan and fromService extras are both
            // present; only then is the plan-show event logged.
            if((getIntent().getExtras().containsKey("article")||getIntent().getExtras().containsKey("studyplan"))
                    &&getIntent().getExtras().containsKey("studyplan")&&getIntent().getExtras().containsKey("fromService")){
                UmengStatistic.subjectOnEvent("planshow_open_btn");
            }
            HashMap<String,String> map = new HashMap<>();
            // The article_id goes into the event map only when it was passed; otherwise the event
            // is logged with an empty map.
            if(getIntent().getExtras().containsKey("article_id")){
                map.put("articleid",getIntent().getExtras().getString("article_id"));
            }
            UmengStatistic.onEventMap("article_ad",map);
            JumpActivityUtils.Companion.jumpToPage(type,content,WebViewActivity.this,"1","4#&&#文章详情页-广告位-底部广告");
        }
    }

    /**
     * 打开系统拍照 相册
     */
    public void openImageChooserActivity() {

        // 首先弹出底部框选择 你要选择相册还是拍照
        final DialogUp mDialog = new DialogUp(this);
        // The dialog cannot be cancelled by back or by a tap outside it, so it closes only through
        // one of its two buttons, each of which dismisses it before starting its picker.
        View view = getLayoutInflater().inflate(R.layout.dialog_photo, new LinearLayout(this), false);
        view.findViewById(R.id.tv_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                takeCamera();
            }
        });
        view.findViewById(R.id.tv_xuanze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                takePhoto();
            }
        });

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();

        return;

    }

    /*
     * 相机
     * */
    private void takeCamera() {

        choseHeadImageFromCameraCapture();

    }

    /*
     * 获取图片名称
     * */
    String IMAGE_FILE_NAME = "";

    private void choseHeadImageFromCameraCapture() {
        // Without camera permission, this method requests it and returns, and
        // onRequestPermissionsResult repeats the capture steps once it is granted. With
        // permission, the photo goes to a file named after the current time in milliseconds plus
        // .jpg in the base folder, handed to the camera app as a content Uri from the
        // packageName.fileprovider authority. IMAGE_FILE_NAME keeps that name so onActivityResult
        // can rebuild the same path.
        int permissions = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissions != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(WebViewActivity.this,
                    new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            return;
        }
        IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";
        String path = FloderUtils.getBaseFloder().toString() + "/" + IMAGE_FILE_NAME;
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //核心代码
        File imageFile = new File(path);
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(mIntent, FILE_CAMERA_RESULT_CODE);

        return;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // When the permission is granted, the capture steps run again with a new file name. When
        // it is denied but a rationale may be shown, a dialog asks again. When it is denied for
        // good, both pending file callbacks get null so the page's input is released, and a dialog
        // offers to open the system permission page.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length != 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";
                String path = FloderUtils.getBaseFloder().toString() + "/" + IMAGE_FILE_NAME;
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //核心代码
                File imageFile = new File(path);
                Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                startActivityForResult(mIntent, FILE_CAMERA_RESULT_CODE);

            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    new DialogCenter(this, 1, "开启相机权限,以正常使用拍照功能", "权限申请", new String[]{"去允许"}, false, new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            ActivityCompat.requestPermissions(WebViewActivity.this,
                                    permissions, MY_PERMISSIONS_REQUEST_CAMERA);
                        }
                    });
                } else {
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    new DialogCenter(this, 2, "请在应用权限设置中开启相机权限,以正常使用拍照功能", "权限申请", new String[]{"取消", "去设置"}, false, new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            //跳转到系统的权限管理页面
                            new PermissionPageUtils(WebViewActivity.this).jumpPermissionPage();
                        }
                    });
                }
            }
        }
    }


    private void takePhoto() {
        // Lets the user pick one openable image through the system chooser; the result comes back
        // under FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);

    }

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private static final int FILE_CAMERA_RESULT_CODE = 273;
    private static final int FILE_CHOOSER_RESULT_CODE = 546;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result with no pending web callback is ignored. A cancelled or failed result answers
        // every pending callback with null and stops there.
        if (mUploadMessage == null && mUploadCallbackAboveL == null) return;

        if (resultCode != RESULT_OK) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            return;
        }

        if (requestCode == FILE_CAMERA_RESULT_CODE) {//相机拍照
            // The camera wrote to the path saved in IMAGE_FILE_NAME. The web callback receives a
            // file Uri for that path, not the content Uri that was handed to the camera, and the
            // newer callback is answered first.
            String path = FloderUtils.getBaseFloder().toString() + "/" + IMAGE_FILE_NAME;
            File imageFile = new File(path);
            Uri imageUri = Uri.fromFile(imageFile);
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                mUploadCallbackAboveL = null;
                return;
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(imageUri);
                mUploadMessage = null;
            }

        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {//选择文件
            // For a gallery pick, the newer callback is answered through onActivityResultAboveL,
            // and the older one with the intent's data Uri, or null when there is no intent.
            Uri localUri = null;
            if (intent != null) {
                localUri = intent.getData();
            }
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(intent);
                return;
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(localUri);
                mUploadMessage = null;

            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(Intent intent) {
        // Builds the Uri array from the result: ClipData gives one Uri per item, and a data string
        // replaces that with a single Uri when both are present. With no intent, or neither field
        // set, the callback receives null. The caller has already checked that
        // mUploadCallbackAboveL is not null.
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};

        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
        return;
    }

    private String replaceBlank(String str) {
        String s1 = "";
        // Cleans a script result. Null or empty input gives an empty string; otherwise every
        // double quote is removed, and a literal backslash-n at the start is dropped. For example,
        // "\nHow to pay" in quotes becomes How to pay.
        if (TextUtils.isEmpty(str)) {
            return s1;
        }
        s1 = str.replaceAll("\"", "");
        if (s1.startsWith("\\n")) {
            return s1.substring(2);
        }
        return s1;
    }


    @OnClick({R.id.tv_web_head_left2})
    public void onViewClicked(View view) {
        // The second left header button always closes the screen, skipping the web history.
        if (view.getId() == R.id.tv_web_head_left2) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key with web history: for the two special titles finish is called, the view still
        // steps back one page, and the key is consumed in both cases. Without history, the default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                //兼容快递信息的，点击，导致的返回不是退出页面的问题
                if ( getIntent().getExtras().containsKey("title")&& (getIntent().getExtras().getString("title").equals("快递信息")||getIntent().getExtras().getString("title").equals("PICC承保查询官网"))) {
                    WebViewActivity.this.finish();
                }
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    mWebView.goBack();
                }
                return true;


        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, detaches the web view from its parent, removes every
        // cookie in the shared store and flushes that removal, then stops loading, turns scripts
        // off and clears history and views. Any throwable from destroy is swallowed, and the field
        // is nulled either way, so late network replies such as the article one in getArticleInfo
        // see null and return.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);

            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();

            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }finally {
                mWebView = null;
            }
        }


    }
}
