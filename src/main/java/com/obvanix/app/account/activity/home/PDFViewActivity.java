/*
 * Shows a local PDF inside this screen using MuPDF. onCreate sets the layout and then calls
 * initReader, which opens the file given by the "localPath" extra and attaches a MyReaderView fed
 * by a page adapter. The activity listens for page changes so the right-hand title text can show
 * "page / total". The MuPDFCore is the native resource the activity holds, and onDestroy releases
 * it.
 */
package com.obvanix.app.account.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MyReaderView;
import com.artifex.mupdfdemo.OnPageChangeListener;
import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;

public class PDFViewActivity extends AppBaseActivity implements OnPageChangeListener {

    private MyReaderView readerView;
    private MuPDFPageAdapter pageAdapter;
    private MuPDFCore core;
    private String localPath, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        initReader();
    }

    private void initReader() {
        RelativeLayout readerViewLl = (RelativeLayout) findViewById(R.id.rl_pdf_content);
        name = getIntent().getExtras().getString("name");
        localPath = getIntent().getExtras().getString("localPath");
        readerView = new MyReaderView(this);
        readerView.setOnPageChangeListener(this);
        // If the MuPDFCore constructor throws, the exception is only logged and core stays null,
        // so control falls into the "file damaged" toast branch below.
        try {
            core = new MuPDFCore(this, localPath);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 空文档按损坏处理
        if (core != null && core.countPages() == 0) {
            // The core is released before the reference is dropped, so its native resources are
            // not left open.
            core.onDestroy();
            core = null;
        }
        // When opening fails, the reader view is never added to the layout and the right-hand text
        // stays in its inherited state, so no page counter appears.
        if (core == null) {
            Toast.makeText(PDFViewActivity.this, "文件已损坏，无法打开", Toast.LENGTH_LONG).show();
        } else {
            pageAdapter = new MuPDFPageAdapter(PDFViewActivity.this, core);
            readerView.setAdapter(pageAdapter);
            readerViewLl.addView(readerView);
            // mTvRight comes from AppBaseActivity and is made visible only once a document has
            // opened; onPageChanged writes the counter into it.
            mTvRight.setVisibility(View.VISIBLE);
            setTitle(name);
        }
    }



    @Override
    protected void onDestroy() {
        // core can already be null here when opening failed or the document had no pages.
        if (core != null) {
            core.onDestroy();
            core = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPageChanged(int page, int total) {
        // Writes the counter exactly as the listener reports it; for example, page 3 of 12 shows
        // "3 / 12".
        mTvRight.setText(page + " / " + total);
    }
}
