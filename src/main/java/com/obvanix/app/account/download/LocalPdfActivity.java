/*
 * Shows the PDFs of one downloaded folder as swipeable pages. onCreate reads itemId, index and
 * downType from the intent, and iniData fetches the matching PdfInfo list from the application's
 * common utilities. initViewPage then builds one LocalPdfFragment per PDF from its downUrl and
 * places them in a ViewPager. Each page selection sets the title from that PdfInfo and shows a
 * toast with the position, while the header's right button toggles between portrait and landscape.
 */
package com.obvanix.app.account.download;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.database.PdfInfo;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.gyf.immersionbar.ImmersionBar;
import com.obvanix.app.account.R;

import java.util.ArrayList;
import java.util.List;

public class LocalPdfActivity extends BetterActivity {

    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.vip_base_title)
    TextView vipBaseTitle;
    @BindView(R.id.iv_vip_head_right)
    TextView ivVipHeadRight;
    @BindView(R.id.vip_top_head)
    RelativeLayout vipTopHead;

    @BindView(R.id.pager)
    public ViewPager mViewPager;

    private String itemId;
    private String downType;
    /**
     * The starting page from the intent, 0 by default; values past the end fall back to the first
     * page.
     */
    int index;
    public String title;
    ArrayList<Fragment> listFragments = new ArrayList<>();
    List<PdfInfo> listPdfInfos;
    /**
     * The PdfInfo of the page on screen, replaced on every page selection.
     */
    private PdfInfo currentPdfInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView for the window feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_localpdf_page);
        ButterKnife.bind(this);
        itemId = getIntent().getStringExtra("itemId");
        index = getIntent().getIntExtra("index", 0);
        downType = getIntent().getStringExtra("downType");
        iniData();
        initListener();
    }

    private void initListener() {
        showHideRight("", R.drawable.ppt_vertical_icon, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                // Any orientation other than landscape, including the default unspecified one,
                // switches to landscape, so the first tap goes landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    /**
     * The view ends up visible if title is non-empty or rid is non-zero, with the drawable placed
     * left of the text. initListener passes an empty title and an icon, so only the icon shows,
     * and the listener always receives position 0.
     */
    public void showHideRight(String title, int rid, ItemListener listener) {
        ivVipHeadRight.setVisibility(View.VISIBLE);
        if (title != null && !TextUtils.isEmpty(title)) {
            ivVipHeadRight.setVisibility(View.VISIBLE);
            ivVipHeadRight.setText(title);
        } else {
            ivVipHeadRight.setVisibility(View.GONE);
        }
        if (rid != 0) {
            ivVipHeadRight.setVisibility(View.VISIBLE);
            ivVipHeadRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(rid), null, null, null);
        }
        if (listener != null) {
            ivVipHeadRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectItems(0);
                }
            });
        }
    }

    private void initFragments() {
        // Clears the pager's child views and the fragment list so that a repeated call rebuilds
        // the pages instead of adding to them.
        mViewPager.removeAllViewsInLayout();
        listFragments.clear();
        for (int i = 0; i < listPdfInfos.size(); i++) {
            LocalPdfFragment pdfFragment = LocalPdfFragment.newInstance(listPdfInfos.get(i).downUrl);
            listFragments.add(pdfFragment);
        }
    }

    private void initViewPage(final List<PdfInfo> listInfos, int currentIndex) {
        initFragments();
        HTabLayoutPagerAdapter adapter = new HTabLayoutPagerAdapter(getSupportFragmentManager(), listFragments, true);
        mViewPager.setAdapter(adapter);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so the displayed page number is position + 1.
                setPageNum(position + 1, listInfos.size());
                currentPdfInfo = listInfos.get(position);
                vipBaseTitle.setText(currentPdfInfo.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };

        mViewPager.setOnPageChangeListener(pageChangeListener);
        mViewPager.setCurrentItem(currentIndex);
        // Keeps up to five pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(5);
        // Called directly because the listener is not notified for the first page when
        // setCurrentItem does not change the item, as with index 0. An index past the end, for
        // example 7 with 3 PDFs, falls back to page 0.
        pageChangeListener.onPageSelected(currentIndex >= listPdfInfos.size() ? 0 : currentIndex);
    }

    public void iniData() {
        listPdfInfos = BaseApplication.getInstance().getCommonUtils().getPdfUseFolder(itemId, downType);
        // With a null or empty list no pager is built and no PDF is shown.
        if (listPdfInfos != null && listPdfInfos.size() > 0) {
            initViewPage(listPdfInfos, index);
            // Uses the same fallback as initViewPage, so index 7 with 3 PDFs reports page 1 of 3.
            setPageNum((index >= listPdfInfos.size() ? 0 : index) + 1, listPdfInfos.size());
        }
    }

    private void setPageNum(int num, int total) {
        // For page 2 of 5 the toast reads "正在阅读：第2/5个讲义".
        ToastBetter.show("正在阅读：第" + num + "/" + total + "个讲义", Toast.LENGTH_SHORT);
    }

    @OnClick(R.id.v_exit)
    public void onViewClicked() {
        finish();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Passes whether the new orientation is landscape before the default configuration
        // handling runs.
        new LiveModel(this).full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        super.onConfigurationChanged(newConfig);
    }
}
