/*
 * Displays one PDF from local storage inside a PDFView. The path string arrives through the
 * fragment arguments. onCreate reads it, and onViewCreated finds the views and passes the string
 * to setLectureUrl, which maps it to a file under the base folder and loads that file with this
 * fragment as page-change, load and page-error listener. The current page is kept in pageNumber
 * and written to RecordManager on detach. It is read back after the next load completes, to jump
 * to that page.
 */
package com.obvanix.app.account.download;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.util.MD5;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.BetterScrollHandle;
import com.record.util.RecordManager;

import java.io.File;

/**
 * 本地PDF预览的fragment
 */
public class LocalPdfFragment extends AppBaseFragment implements OnPageChangeListener,OnLoadCompleteListener,OnPageErrorListener {
    /**
     * Bundle key under which newInstance stores the path and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";


    PDFView pdfView;
    String lectureUrl;
    LoadingEmptyView mEmptyLoading;

    /**
     * Last page reported by onPageChanged; stays 0 if no page change was seen before onDetach.
     */
    private int pageNumber;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LocalPdfFragment.
     */
    public static LocalPdfFragment newInstance(String url) {
        LocalPdfFragment fragment = new LocalPdfFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Assumes onViewCreated has already set pdfView. The refit runs 200 ms after this callback
        // returns and fits the page shown at that moment to the new width.
        if(pdfView.getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pdfView.fitToWidth(pdfView.getCurrentPage());
                }
            }, 200);
        }
    }

    public LocalPdfFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments lectureUrl stays null, and onViewCreated shows the empty page
            // instead of loading anything.
            lectureUrl = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_localpdf_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pdfView = view.findViewById(R.id.pdfView);
        mEmptyLoading = view.findViewById(R.id.loading);

        if(lectureUrl != null){
            setLectureUrl(lectureUrl);
        }else
            mEmptyLoading.showEmptyPage("文件路径不存在");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Saved under lectureUrl, which is null if no path was given.
        RecordManager.getInstance().setPPTWebPosition(pageNumber,lectureUrl);  //记录pdf的页码的信息
    }

    /**
     * 显示本地pdf文件
     */
    private void initCurrentView(){

        // Also requires mEmptyLoading to be bound, since showLoading is called right after this
        // check.
        if(BaseUtil.isDestroyed(mActivity)) return;

        mEmptyLoading.showLoading("正在加载讲义");
        String pdfPath = lectureUrl;
        // Only paths ending in ".pdf" are loaded. Otherwise the loading indicator stays.
        if(pdfPath.endsWith(".pdf")) {
            // The given string is not opened directly: for a value ending in ".pdf", the file read
            // is <base folder>/<MD5 of the whole string>.pdf.
            pdfPath = FloderUtils.getBaseFloder().toString() + "/" + MD5.GetMD5Code(pdfPath) + ".pdf";
            showPDFView(pdfPath);
        }

    }

    private void showPDFView(String path) {

        if(pdfView == null || BaseUtil.isDestroyed(mActivity))
            return;

        // Releases any document already loaded before opening the new one, so calling
        // setLectureUrl again replaces the view's content.
        pdfView.recycle();
        pdfView.fromFile(new File(path)) //从本地文件加载PDF
                .defaultPage(0)
                .onPageChange(this) //页码变化的监听
                .enableAnnotationRendering(true)
                .onLoad(this) //加载完成回调
                .scrollHandle(new BetterScrollHandle(BaseApplication.getInstance().getApplicationContext()))
                .spacing(5) //页码之间的距离
                .onPageError(this)//页面加载出错的回调
                .load();
        // The view is shown and the loading indicator hidden as soon as loading starts, before
        // loadComplete or onPageError arrives.
        pdfView.setVisibility(View.VISIBLE);
        mEmptyLoading.setVisibility(View.GONE);
    }

    public void setLectureUrl(String lecture) {
        this.lectureUrl = lecture;
        initCurrentView();
    }


    @Override
    public void loadComplete(int nbPages) {
        if(pdfView!=null) {
            if (mEmptyLoading != null)
                mEmptyLoading.setVisibility(View.GONE);

            // Jumps only when RecordManager holds a record for this path; the lookup is repeated
            // to read its position.
            if(RecordManager.getInstance().getPPTWebPosition(lectureUrl)!= null) {
                pdfView.jumpTo(RecordManager.getInstance().getPPTWebPosition(lectureUrl).getPosition(),true); //跳转到记录的页码
            }

        }else {
            if(mEmptyLoading != null)
                mEmptyLoading.showEmptyPage("讲义加载失败",0);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // A single failed page shows the failure page, even if other pages rendered.
        if(mEmptyLoading!=null)
            mEmptyLoading.showEmptyPage("讲义加载失败");
    }

}
