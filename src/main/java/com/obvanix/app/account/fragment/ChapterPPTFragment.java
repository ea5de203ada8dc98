/*
 * Shows a chapter's lecture handout either as a PDF or as a web page, chosen from the purchase
 * flag and URL passed in through newInstance. onViewCreated configures the WebView and installs
 * the script bridge and page hooks, then setLectureUrl triggers initCurrentView. That method loads
 * a bundled asset page when lectureBuy is 1, downloads a .pdf URL with FileDownloader into app
 * storage and opens it in PDFView, or otherwise loads an HTML URL, using a local copy when the
 * web-page download record is finished. Reading position is saved through RecordManager under
 * lectureUrl on detach and restored when a PDF or page finishes loading.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterBuyInfoActivity;
import com.obvanix.app.account.activity.imagedemo.PicGalleryActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.DownloadWebPage;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KtUtilKt;
import com.obvanix.app.account.util.MD5;
import com.obvanix.app.account.view.LoadingEmptyView;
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
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

public class ChapterPPTFragment extends AppBaseFragment implements
		OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
	/**
	 * Argument keys: param1 holds the buy flag, param2 the URL, param3 the chapter id and param4
	 * the parent name, written by newInstance and read back in onCreate.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String ARG_PARAM3 = "param3";
	private static final String ARG_PARAM4 = "param4";
	/**
	 * A value of 1 selects the bundled asset page; any other value takes the lectureUrl path in
	 * initCurrentView.
	 */
	int lectureBuy;
	String lectureUrl;
	/**
	 * Local path of the last PDF shown, set by showPDFView and returned by getPDFFilePath; stays
	 * null until a download completes.
	 */
	private String sPDFPath;

	/**
	 * Last page reported by onPageChanged, saved on detach when the URL ends in .pdf.
	 */
	private int pageNumber;
	PDFView pdfView;
	X5WebView mWebView;
	LoadingEmptyView mEmptyLoading;

	private String chapter_id,parentName;
	/**
	 * Image src that the click hook injected in onPageFinished leaves alone; onViewCreated
	 * re-derives it from the URL.
	 */
	String buttomImage = "http://cdn.example/M/top.png";

	public static ChapterPPTFragment newInstance(int buy, String pptUrl,
			String chapter_id, String name) {
		ChapterPPTFragment pptFragment = new ChapterPPTFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PARAM1, buy);
		args.putString(ARG_PARAM2, pptUrl);
		args.putString(ARG_PARAM3, chapter_id);
		args.putString(ARG_PARAM4, name);
		pptFragment.setArguments(args);
		return pptFragment;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Refits after rotation; the 200 ms delay gives the view time to take its new size before
		// fitToWidth measures the current page.
		if (pdfView.getVisibility() == View.VISIBLE) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pdfView.fitToWidth(pdfView.getCurrentPage());
				}
			}, 200);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the fields keep their defaults (buy 0, URL null), which leads to the
		// empty page in onViewCreated.
		if (getArguments() != null) {
			lectureBuy = getArguments().getInt(ARG_PARAM1);
			lectureUrl = getArguments().getString(ARG_PARAM2);
			chapter_id = getArguments().getString(ARG_PARAM3);
			parentName = getArguments().getString(ARG_PARAM4);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pdf_view, container, false);
	}

	/**
	 * JavaScript must be on for the injected click script and the JSPPTInterface bridge; cache,
	 * database and geolocation paths point at private app directories from getDir with mode 0.
	 */
	public void initWebViewSettings(WebView mWebView) {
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
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setAppCachePath(getActivity()
				.getDir("appcache", 0).getPath());
		settings.setDatabasePath(getActivity()
				.getDir("databases", 0).getPath());
		settings.setGeolocationDatabasePath(getActivity()
				.getDir("geolocation", 0).getPath());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		mWebView.setFocusableInTouchMode(true);
		mWebView.setScrollbarFadingEnabled(true);
		mWebView.setSaveEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setDatabaseEnabled(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pdfView = (PDFView) view.findViewById(R.id.pdfView);
		mWebView = (X5WebView) view.findViewById(R.id.webview);
		mEmptyLoading= (LoadingEmptyView) view.findViewById(R.id.ppt_empty_view);

		// Settings, client and bridge are installed before setLectureUrl loads anything, so the
		// first finished page already gets the image hook and position restore.
		initWebViewSettings(mWebView);
		initData();
		if (lectureUrl != null) {
			setLectureUrl(lectureBuy, lectureUrl);
			// For a local path such as "/data/x/index.html", the last 10 characters ("index.html")
			// are cut off, giving "/data/x/top.png"; paths of 10 characters or fewer keep the
			// previous value.
			if (this.lectureUrl.startsWith("http")) {
				buttomImage = "http://cdn.example/M/top.png";
			} else {
				if(this.lectureUrl.length()>10){
					buttomImage = this.lectureUrl.substring(0, this.lectureUrl.length()-10)+"top.png";
				}
			}
		} else {
			mEmptyLoading.showEmptyPage("文件路径不存在");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		// Page script reaches this object as window.JSPPTInterface, both from the injected image
		// script and for jump_to_ppt_buy.
		mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "JSPPTInterface");
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				if(mEmptyLoading!=null) {
					//webView加载完成后根据逻辑，自己看需不需要让布局显示
					mEmptyLoading.setVisibility(View.GONE);
				}
				// Attaches an onclick to every img except the one whose src equals buttomImage,
				// passing the tapped src to openImage.
				mWebView.loadUrl("javascript:(function(){" +
						"var objs = document.getElementsByTagName(\"img\"); " +
						"for(var i=0;i<objs.length;i++)  " +
						"{" +
						"if(objs[i].src!=\""+buttomImage+"\")" +
						"    {  " +
						"    objs[i].onclick=function()  " +
						//openImage是自定义的方法
						"    {" +
						"          window.JSPPTInterface.openImage(this.src);  " +
						"    }  " +
						"}" +
						"}" +
						"})()");

				// The stored value is used as a vertical pixel offset here; the same lectureUrl
				// key also holds PDF page numbers.
				if (RecordManager.getInstance().
						getPPTWebPosition(lectureUrl) != null){
					mWebView.getView().scrollTo(0, RecordManager.getInstance().
							getPPTWebPosition(lectureUrl).getPosition());
				}
			}

			@Override
			public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
				super.onReceivedError(webView, webResourceRequest, webResourceError);
				//加载失败的页面要做的事情
				if(mEmptyLoading!=null) {
					// The retry button reloads the same WebView, and onPageFinished hides the
					// error view again on success.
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

	private void turnBuyChapter() {
		Bundle b = new Bundle();
		// Concatenating with an empty string stores the text "null" when chapter_id is null.
		b.putString("id", "" + chapter_id);
		b.putString("type", "2");
		b.putString("parent", parentName);
		Intent intent = new Intent(getActivity(), ChapterBuyInfoActivity.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The PDF page is written first; the branch below writes under the same key whenever the
		// WebView has scrolled, so the last write wins.
		if (lectureUrl != null && !TextUtils.isEmpty(lectureUrl)
				&& lectureUrl.endsWith(".pdf")) {
			RecordManager.getInstance().setPPTWebPosition(pageNumber,lectureUrl);
		}
		if (mWebView != null) {
			if (mWebView != null
					&& lectureUrl != null && !TextUtils.isEmpty(lectureUrl)
					&&mWebView.getWebScrollY() > 0) {
				RecordManager.getInstance().setPPTWebPosition(mWebView.getWebScrollY(),lectureUrl);
			}

			// The WebView is removed from its parent and emptied before destroy; any throwable
			// from destroy is ignored, and finally always nulls the field, which later null checks
			// rely on.
			ViewParent parent = mWebView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(mWebView);
			}
			mWebView.stopLoading();
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(false);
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

	@Override
	public void onUserVisible() {
		// Re-runs the full view selection each time the fragment becomes visible, which for PDFs
		// starts a new download task.
		initCurrentView();
	}

	@Override
	public void onUserInvisible() {
		// Hides both content views while the fragment is not visible; initCurrentView shows the
		// right one again.
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
		}
		if (pdfView != null) {
			pdfView.setVisibility(View.GONE);
		}
	}

	private void initCurrentView() {
		// getActivity is needed below for storage directories and UI-thread posting, so nothing
		// runs while detached.
		if (this.isAdded() && this.getActivity() != null) {
			if (lectureBuy == 1) {
				mWebView.loadUrl("file:///android_asset/index.html");
				mWebView.setVisibility(View.VISIBLE);
				pdfView.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(lectureUrl)) {
					mEmptyLoading.showEmptyPage("讲义即将上线", R.drawable.empty_books_icon);
				} else {
					mEmptyLoading.showLoading("正在加载讲义");
					if (lectureUrl != null && lectureUrl.endsWith(".pdf")) {
						File file;
						// Uses the external app files directory when storage is available and it
						// is non-null, otherwise internal files.
						if (KtUtilKt.isExternalStorageAvailable()) {
							file = getActivity().getExternalFilesDir(null);
							if (file == null) file = getActivity().getFilesDir();
						} else {
							file = getActivity().getFilesDir();
						}
						// The file name is the MD5 of the URL plus .pdf, so the same URL always
						// maps to the same file.
						String savePath = file.toString() + "/" + MD5.GetMD5Code(lectureUrl) +".pdf";
						FileDownloader.getImpl().create(lectureUrl)
								.setWifiRequired(false)
								.setPath(savePath)
								.addFinishListener(new BaseDownloadTask.FinishListener() {

									@Override
									public void over(final BaseDownloadTask task) {
										// The finish callback is posted to the UI thread only
										// while the activity is not destroyed; a task that did not
										// complete shows the failure page instead of the PDF.
										if(!BaseUtil.isDestroyed(getActivity()))
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// A download that did not complete shows the failure page.
												if(task.getStatus() != FileDownloadStatus.completed) {
													if(mEmptyLoading!=null)
													mEmptyLoading.showEmptyPage("讲义加载失败");
													return;
												}
												showPDFView(task.getPath());
											}
										});
									}
								})
								.start();
					} else {
						if (!lectureUrl.endsWith(".pdf")){
							if (lectureUrl.startsWith("http")) {
								DownloadWebPage mWebPage = BaseApplication.getInstance().getCommonUtils().
										getDownloadWebPage(lectureUrl);
								// A record with downStatue 5 loads index.html from its local
								// file_location; any other record, or none, loads the remote URL.
								if (mWebPage != null &&
										mWebPage.downStatue == 5){
									mWebView.setVisibility(View.VISIBLE);
									pdfView.setVisibility(View.GONE);
									mWebView.loadUrl("file://" + BaseApplication.getInstance().getCommonUtils().
											getDownloadWebPage(lectureUrl).file_location+"//index.html");
								}else {
									mWebView.setVisibility(View.VISIBLE);
									pdfView.setVisibility(View.GONE);
									mWebView.loadUrl(lectureUrl);
								}
							} else {
								mWebView.setVisibility(View.VISIBLE);
								pdfView.setVisibility(View.GONE);
								mWebView.loadUrl(lectureUrl);
							}
						}
					}
				}
			}
		}
	}

	private void showPDFView(String path) {
		sPDFPath = path;
		// Releases the previous document before loading the new one, starting at page 0 with 5
		// spacing and routing page-change, load and page-error callbacks to this fragment.
		pdfView.recycle();
		pdfView.fromFile(new File(path))
				.defaultPage(0)
				.onPageChange(this)
				.enableAnnotationRendering(true)
				.onLoad(this)
				.scrollHandle(new BetterScrollHandle(BaseApplication.getInstance().getApplicationContext()))
				.spacing(5).onPageError(this)
				.load();
		mWebView.setVisibility(View.GONE);
		pdfView.setVisibility(View.VISIBLE);
		mEmptyLoading.setVisibility(View.GONE);
	}

	/**
	 * Values are stored either way; the view refreshes only when attached, otherwise onViewCreated
	 * applies them later.
	 */
	public void setLectureUrl(int lectureBuy, String lectureUrl) {
		this.lectureBuy = lectureBuy;
		this.lectureUrl = lectureUrl;
		if (isAdded()){
			initCurrentView();
		}
	}

	@Override
	public void loadComplete(int nbPages) {
		// Jumps with animation to the saved position under lectureUrl, if one exists.
		if(pdfView!=null) {
			if(mEmptyLoading!=null)
				mEmptyLoading.setVisibility(View.GONE);
			if (RecordManager.getInstance().
					getPPTWebPosition(lectureUrl) != null){
				pdfView.jumpTo(RecordManager.getInstance().
						getPPTWebPosition(lectureUrl).getPosition(),true);
			}
		}else{
			if(mEmptyLoading!=null)
				mEmptyLoading.showEmptyPage("讲义加载失败", 0);
		}
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		pageNumber = page;
	}

	@Override
	public void onPageError(int page, Throwable t) {
		if(mEmptyLoading!=null)
		mEmptyLoading.showEmptyPage("讲义加载失败");
	}

	public String getPDFFilePath() {
		return sPDFPath;
	}


	public class JavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		public JavaScriptInterface(Context c) {
			mContext = c;
		}

		//如果你想要js在以恶心鼠标点击一些东西的时候就调用这个方法，必须加上下面这排代码，
		@JavascriptInterface
		public void jump_to_ppt_buy() {
			// A user who is not logged in is sent to the login screen instead of the purchase
			// screen.
			if (!BaseApplication.getLoginStatus()) {
				LoginPageActivity.startLoginActivity(getActivity());
				return;
			}
			turnBuyChapter();
		}


		@JavascriptInterface
		public void openImage(String url) {
			// Opens the gallery with the tapped image URL as the "url" extra, started from
			// mContext, the activity passed in initData.
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.setClass(mContext, PicGalleryActivity.class);
			mContext.startActivity(intent);
			System.out.println(url);
		}
	}
}
