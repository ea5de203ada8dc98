/*
 * Shows one chapter's lecture either in a WebView or as a downloaded PDF, and remembers where the
 * reader stopped. The fragment arguments, or later changeData, set four fields, and loadData picks
 * a view from them on every resume. A PDF URL is downloaded to a file named by the URL's MD5 hash
 * and then shown by showPDFView. Web pages get a script that opens tapped images in a gallery, and
 * a bridge that can open the buy page. onDestroyView saves the PDF page or the web scroll offset
 * under the URL, and loadComplete or onPageFinished restores it.
 */
package com.obvanix.app.account.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.chapter.ChapterBuyInfoActivity
import com.obvanix.app.account.activity.imagedemo.PicGalleryActivity
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.FloderUtils
import com.obvanix.app.account.util.MD5
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.scroll.BetterScrollHandle
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.record.util.RecordManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.fragment_chapter_lecture.*
import java.io.File

class ChapterLectureFragment : AppBaseFragment(), OnLoadCompleteListener, OnPageChangeListener {
    /**
     * A value of 1 makes loadData show the bundled index.html page instead of lectureUrl.
     */
    private var lectureBuy = 0
    private var lectureUrl: String? = null
    private var chapter_id: String? = null
    private var parentName: String? = null
    private var pageNumber = 0
    private var sPDFPath: String? = null
    /**
     * The one image that the injected click script leaves unwired.
     */
    var buttomImage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            lectureBuy = it.getInt("param1")
            lectureUrl = it.getString("param2")
            chapter_id = it.getString("param3")
            parentName = it.getString("param4")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWebViewSettings(x5WebView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chapter_lecture, container, false)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Runs on every onResume, so returning to the fragment reloads or re-downloads the content.
     * For a non-http URL, the last 10 characters are replaced with "top.png": "a/b/index.html" (14
     * chars) gives substring(0, 4) = "a/b/", then "a/b/top.png". An http URL, or one of 10
     * characters or fewer, gets the fixed image instead.
     */
    private fun loadData() {
        buttomImage = if (lectureUrl!!.startsWith("http")) {
            "http://566tiku.oss-cn-beijing.aliyuncs.com/M/top.png"
        } else {
            if (lectureUrl!!.length > 10){
                lectureUrl!!.substring(0, lectureUrl!!.length - 10) + "top.png"
            }else{
                "http://566tiku.oss-cn-beijing.aliyuncs.com/M/top.png"
            }
        }
        if (lectureBuy == 1) {
            x5WebView!!.loadUrl("file:///android_asset/index.html")
            x5WebView!!.visibility = View.VISIBLE
            pdfView!!.visibility = View.GONE
        } else {
            if (lectureUrl!!.endsWith(".pdf")) {
                // The same URL always maps to the same file path. This local value shadows the
                // sPDFPath field, which is set only when showPDFView runs.
                val sPDFPath = FloderUtils.getBaseFloder().toString() + "/" + MD5.GetMD5Code(lectureUrl!!) + ".pdf"
                val task = FileDownloader.getImpl().create(lectureUrl!!).setWifiRequired(false).setPath(sPDFPath)
                task.addFinishListener(object : BaseDownloadTask.FinishListener {
                    override fun over(task: BaseDownloadTask) {
                        // The download can finish after the screen has gone, so results for a
                        // destroyed activity or a failed or paused task are dropped.
                        if (BaseUtil.isDestroyed(activity)) return
                        if (task.status != FileDownloadStatus.completed) return
                        activity!!.runOnUiThread { showPDFView(task.path) }
                    }
                }).start()
            } else if (!lectureUrl!!.endsWith(".pdf")) {
                x5WebView!!.visibility = View.VISIBLE
                pdfView!!.visibility = View.GONE
                x5WebView.loadUrl(lectureUrl)
            }
        }
    }

    /**
     * Clears the previous document with recycle before loading the new file. This fragment is
     * registered for page and load events, which feed pageNumber and the saved-position restore in
     * loadComplete.
     */
    fun showPDFView(filePath: String?) {
        if (pdfView == null || BaseUtil.isDestroyed(activity)) return
        sPDFPath = filePath
        pdfView!!.recycle()
        pdfView!!.fromFile(File(filePath))
            .defaultPage(0)
            .onPageChange(this)
            .enableAnnotationRendering(true)
            .onLoad(this)
            .scrollHandle(BetterScrollHandle(BaseApplication.getInstance().applicationContext))
            .spacing(5)
            .load()
        x5WebView!!.visibility = View.GONE
        pdfView!!.visibility = View.VISIBLE
    }

    /**
     * Its methods are callable from page scripts as window.JSPPTInterface.
     */
    inner class JavaScriptInterface(var mContext: Context) {
        @JavascriptInterface
        fun openImage(img: String?) {
            val intent = Intent()
            intent.putExtra("url", img)
            intent.setClass(mContext, PicGalleryActivity::class.java)
            mContext.startActivity(intent)
            println(img)
        }

        @JavascriptInterface
        fun jump_to_ppt_buy() {
            if (!BaseApplication.getLoginStatus()) {
                LoginPageActivity.startLoginActivity(mContext)
                return
            }
            turnBuyChapter()
        }
    }

    /**
     * Called from onActivityCreated, so the bridge and clients are in place before onResume's
     * first loadUrl.
     */
    private fun initWebViewSettings(x5WebView: WebView) {
        x5WebView.addJavascriptInterface(JavaScriptInterface(mActivity), "JSPPTInterface")

        x5WebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(arg0: WebView, arg1: Int) {
                if (BaseUtil.isDestroyed(mActivity) || progress == null) return
                // At 100 the bar is hidden and reset to 0, so the next load starts from empty.
                if (arg1 == 100) {
                    progress!!.visibility = View.GONE
                    progress!!.progress = 0
                } else {
                    progress!!.visibility = View.VISIBLE
                    progress!!.progress = arg1
                }
            }
        }
        x5WebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(arg0: WebView, arg1: String) {
                super.onPageFinished(arg0, arg1)
                // Sets an onclick on each img except the buttomImage one, and the handler passes
                // the image's src to openImage.
                x5WebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {if(objs[i].src!=\"" + buttomImage + "\")    {      objs[i].onclick=function()      {          window.JSPPTInterface.openImage(this.src);      }  }}})()")
                // Restores the scroll offset saved in onDestroyView for this URL.
                if (RecordManager.getInstance().getPPTWebPosition(lectureUrl) != null){
                    x5WebView.view.scrollTo(0, RecordManager.getInstance().getPPTWebPosition(lectureUrl).position)
                }
            }
        }
    }

    //打开ppt 购买页面
    private fun turnBuyChapter() {
        // "type" is always "2", and chapter_id is turned into a string, so a null id is sent as
        // "null".
        val bundle = Bundle()
        bundle.putString("id", chapter_id + "")
        bundle.putString("type", "2")
        bundle.putString("parent", parentName)
        val intent = Intent(activity, ChapterBuyInfoActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a visible PDF is refit. The 200 ms delay lets the new layout settle before
        // fitToWidth uses the current page.
        if (pdfView!!.visibility != View.VISIBLE) return
        val handler = Handler()
        // 将线程体加入消息队列
        handler.postDelayed({ pdfView!!.fitToWidth(pdfView!!.currentPage) }, 200)
    }

    override fun onDestroyView() {
        // The PDF page and the web scroll offset share one record keyed by the URL. If the web
        // view is scrolled past 0, its offset is saved second and overwrites the page number.
        if (lectureUrl != null && !TextUtils.isEmpty(lectureUrl)){
            if (lectureUrl!!.endsWith(".pdf")){
                RecordManager.getInstance().setPPTWebPosition(pageNumber,lectureUrl)
            }
        }
        if (x5WebView != null) {
            if (lectureUrl != null && !TextUtils.isEmpty(lectureUrl)){
                if (x5WebView!!.webScrollY > 0){
                    RecordManager.getInstance().setPPTWebPosition(x5WebView!!.webScrollY,lectureUrl)
                }
            }
            // The WebView is detached from its parent before it is stopped and destroyed.
            if (x5WebView != null && x5WebView!!.parent != null) {
                (x5WebView!!.parent as ViewGroup).removeView(x5WebView)
            }
            x5WebView!!.stopLoading()
            x5WebView.settings.javaScriptEnabled = false
            x5WebView!!.clearHistory()
            x5WebView!!.clearView()
            x5WebView!!.removeAllViews()
            x5WebView!!.destroy()
        }
        super.onDestroyView()
    }

    override fun loadComplete(nbPages: Int) {
        if (pdfView == null || BaseUtil.isDestroyed(mActivity)) return
        // Uses the saved value as a page index, the page saved for this URL in onDestroyView.
        if (RecordManager.getInstance().getPPTWebPosition(lectureUrl) != null){
            pdfView!!.jumpTo(RecordManager.getInstance().getPPTWebPosition(lectureUrl).position, true)
        }
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        // Kept so onDestroyView can save the last viewed page.
        pageNumber = page
    }

    fun getPDFFilePath(): String? {
        return sPDFPath
    }

    /**
     * Only the fields are updated, not the arguments. If the fragment is recreated, onCreate
     * restores the original values.
     */
    fun changeData(lecture_buy_btn: Int, lecture_download_url: String, mChapterId: String, course_name: String) {
        lectureBuy = lecture_buy_btn
        lectureUrl = lecture_download_url
        chapter_id = mChapterId
        parentName = course_name
        loadData()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment ChapterLectureFragment.
         */
        @JvmStatic
        fun newInstance(param1: Int, param2: String, param3: String, param4: String): ChapterLectureFragment {
            // param1 to param4 become lectureBuy, lectureUrl, chapter_id and parentName in
            // onCreate.
            val fragment = ChapterLectureFragment()
            val args = Bundle()
            args.putInt("param1", param1)
            args.putString("param2", param2)
            args.putString("param3", param3)
            args.putString("param4", param4)
            fragment.arguments = args
            return fragment
        }
    }
}
