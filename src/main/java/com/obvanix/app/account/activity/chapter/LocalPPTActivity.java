/*
 * Shows a course's already-downloaded handouts in a ViewPager, one ChapterPPTFragment per item,
 * starting at the index passed in the intent. onCreate reads the extras, then calls initView,
 * iniData and initListener: iniData loads and sorts the local list and builds the pages, and
 * initListener makes the header's right button toggle screen orientation. Each page selection
 * updates the title, toasts the position and calls favoriteNet. favoriteNet takes the collect
 * state cached on the item or, if none is cached yet, fetches it from the server, then sets up the
 * collect button through FavoriteManager. The EventBus subscription, live from onCreate to
 * onDestroy, keeps the current item's cached state in step with collect changes posted elsewhere.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.DownloadWebPageBean;
import com.obvanix.app.account.bean.TextBookBean;
import com.obvanix.app.account.event.EventCollectChange;
import com.obvanix.app.account.fragment.ChapterPPTFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FavoriteManager;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class LocalPPTActivity extends AppBaseActivity {


    /**
     * These views are filled by ButterKnife.bind in onCreate, through
     * LocalPPTActivity_ViewBinding.
     */
    @BindView(R.id.pager)
    public ViewPager mViewPager;
    @BindView(R.id.iv_vip_head_right)
    TextView ivVipHeadRight;
    @BindView(R.id.tv_vip_head_right2)
    ImageView tvVipHeadRight2;
    @BindView(R.id.empty_loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.vip_top_head)
    RelativeLayout vipTopHead;
    @BindView(R.id.vip_base_title)
    TextView vipBaseTitle;

    private String courseId;
    /**
     * Starting page from the intent; iniData resets it to 0 when it is past the end of the list.
     */
    int index;
    /**
     * Created on the first initCollectView call and re-initialised for each later chapter, so one
     * instance drives the collect button.
     */
    FavoriteManager favoriteManager;
    /**
     * Filters the downloaded list; favoriteNet maps "downchapter", "downback" and "downrecord" to
     * source_type "1", "2" and "3".
     */
    private String downType;
    ArrayList<Fragment> listFragments = new ArrayList<>();
    public String title;

    private boolean isVip;
    /**
     * Defaults only; favoriteNet rewrites both for the current chapter before each query or button
     * setup.
     */
    String source_type = "1";
    String file_type = "2";
    /**
     * Set by onPageSelected; the network callback in favoriteNet compares against it to see
     * whether the user has moved on.
     */
    private DownloadWebPageBean currentChapter;
    List<DownloadWebPageBean> downloadWebPages;
    @Override
    protected void onCreate(Bundle savedInstancestate) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bHasStatusBar(false);
        super.onCreate(savedInstancestate);
        setContentView(R.layout.activity_local_chapter_ppt);
        // Binding needs the inflated layout, and initView, iniData and initListener all use bound
        // views, so this order is required.
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        courseId = getIntent().getStringExtra("course_id");
        isVip = getIntent().getBooleanExtra("isVip", false);
        index = getIntent().getIntExtra("index",0);
        downType = getIntent().getStringExtra("downType");
        initView();
        iniData();
        initListener();
    }

    private void initListener() {

        // The empty text hides the label, but the non-zero icon shows it again. A tap with
        // landscape requested switches to portrait and the vertical icon. Any other requested
        // orientation, including unspecified, switches to landscape and the standard icon.
        showHideRight("",R.drawable.ppt_vertical_icon, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    initRightRes(R.drawable.ppt_vertical_icon);

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    initRightRes(R.drawable.ppt_standard_icon);

                }
            }
        });
    }

    private void initView(){
        // The inherited base header is hidden; this screen uses vipTopHead for its title bar.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvRight.setTextColor(ContextCompat.getColor(this, R.color.gray_color));
        mBaseHead.setVisibility(View.GONE);
    }

    private void initCollectView(String isCollect,String fileType,String sourceType){

        // Only the exact string "1" means collected; null, empty or "0" all mean not collected.
        boolean iscollection = ! TextUtils.isEmpty(isCollect) && isCollect.equals("1");

        if(favoriteManager==null){
            // The 2 passed here is the same type that onEventMainThread matches in case 2.
            favoriteManager = new FavoriteManager(
                    tvVipHeadRight2, 2,
                    currentChapter.chapterId, sourceType, fileType);
        }else {
            favoriteManager.initFavoriteInfo(2,
                    currentChapter.chapterId, sourceType, fileType);
        }
        favoriteManager.initFavoriteButton(iscollection,
                R.drawable.course_collect_icon_slecet,
                R.drawable.course_collect_icon);
    }

    @Override
    public void bShowHeadView(boolean bShow) {
        vipTopHead.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHideRight(String content, int icon, final ItemListener listener) {
        ivVipHeadRight.setVisibility(View.VISIBLE);
        // The label is shown with text only if content is non-empty. A non-zero icon shows it even
        // without text, e.g. ("", icon) gives a visible icon-only label.
        if (content == null  || TextUtils.isEmpty(content)) {
            ivVipHeadRight.setVisibility(View.GONE);

        } else {
            ivVipHeadRight.setVisibility(View.VISIBLE);
            ivVipHeadRight.setText(content);
        }
        if (icon != 0) {
            ivVipHeadRight.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(icon);
            ivVipHeadRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // A null listener leaves any earlier click listener on the label in place.
        if (listener != null)
            ivVipHeadRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelectItems(0);
                }
            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取所有页面
     */
    private void initFragments() {
        // Old pages are cleared before rebuilding, so repeated calls don't stack fragments; the
        // result is one fragment per downloaded item, in list order.
        mViewPager.removeAllViewsInLayout();
        listFragments.clear();
        ChapterPPTFragment fragment;
        for (int i = 0; i < downloadWebPages.size(); i++) {
            fragment = ChapterPPTFragment.newInstance(0,
                    downloadWebPages.get(i).downUrl.endsWith(".pdf") ?
                            downloadWebPages.get(i).downUrl :
                            "file://"+downloadWebPages.get(i).file_location +"//index.html",
                    courseId+"",
                    downloadWebPages.get(i).getTitle());
            listFragments.add(fragment);
        }
    }

    private void initViewPage(final List<DownloadWebPageBean> listChapters, int index) {
        initFragments();
        HTabLayoutPagerAdapter htabLayoutPagerAdapter = new HTabLayoutPagerAdapter(getSupportFragmentManager(), listFragments,true);
        mViewPager.setAdapter(htabLayoutPagerAdapter);
        // The selection handler keeps the toast, currentChapter, the title and the collect button
        // in step with the visible page.
        final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setPageNum(position + 1, listChapters.size());
                currentChapter = listChapters.get(position);
                vipBaseTitle.setText(currentChapter.getTitle());
                favoriteNet();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.setOnPageChangeListener(listener);
        mViewPager.setCurrentItem(index);

        // The pager keeps up to five pages on each side of the current one alive instead of
        // recreating them.
        mViewPager.setOffscreenPageLimit(5);

        // Called by hand because setCurrentItem may not report a selection, e.g. index 0 on a new
        // adapter, so the first page still gets its title and collect state.
        listener.onPageSelected(index >= downloadWebPages.size() ? 0 : index);
    }


    public void iniData() {
        downloadWebPages = getCurDownWordsList(courseId,isVip,downType);
        // A null or empty list builds no pages, so the pager stays empty and no title, toast or
        // collect button is set.
        if (downloadWebPages != null && downloadWebPages.size() > 0) {
            if (index >= downloadWebPages.size())
                index = 0;
            initViewPage(downloadWebPages, index);
            // The position toast is shown again here, after initViewPage has already shown it.
            setPageNum(index + 1, downloadWebPages.size());
        }
    }

    /**
     * 设置当前页数/总页数
     *
     * @param current
     * @param total
     */
    private void setPageNum(int current, int total) {
        // The toast reads current over total, e.g. page 3 of 7 shows "第3/7个讲义".
        ToastBetter.show("正在阅读：第" + current + "/" + total + "个讲义", Toast.LENGTH_SHORT);
    }

    /**
     * 查询本地已下载讲义列表数据
     *
     * @param courseId
     * @return
     */
    private List<DownloadWebPageBean> getCurDownWordsList( String courseId,boolean isVip,String downType) {
        // Items are filtered by course, VIP flag and download type, then put in
        // DownloadWebPageBean's natural order, which fixes the page order.
        List<DownloadWebPageBean> listData = BaseApplication.getInstance().getCommonUtils().getDownloadWordList(courseId,isVip,downType);
        Collections.sort(listData);
        return listData;
    }

    /**
     * The argument is inverted: true hides the title bar and false shows it.
     */
    public void hindView(boolean isShow) {
        if (isShow)
            bShowHeadView(false);
        else
            bShowHeadView(true);

    }


    @OnClick(R.id.tv_vip_head_left)
    public void onViewClicked() {
        finish();
    }


    private void favoriteNet() {
        // Without a chapterId there is nothing to collect, so the button is hidden and no query is
        // made.
        if(TextUtils.isEmpty(currentChapter.chapterId)){
            tvVipHeadRight2.setVisibility(View.GONE);
            return;
        }else {
            tvVipHeadRight2.setVisibility(View.VISIBLE);
        }

        //1 pdf 2 ppt
        if(currentChapter.downUrl.contains(".pdf"))
            file_type = "1";
        else
            file_type = "2";

        // Any other downType leaves source_type at its previous value.
        if(downType.equals("downchapter"))
            source_type = "1";
        else if(downType.equals("downback"))
            source_type = "2";
        else if(downType.equals("downrecord"))
            source_type = "3";
        // An empty isCollect means the state is unknown and must be fetched; the answer is cached
        // on the item, so returning to the page needs no further request.
        if(TextUtils.isEmpty(currentChapter.isCollect)){
            // The item is captured so the reply updates the item it was asked about. If the user
            // swiped from A to B before the reply, A's flag is stored but B's button is left
            // alone.
            final DownloadWebPageBean chapter = currentChapter;
            Map<String, String> map = new HashMap<>();
            map.put("source_id", currentChapter.chapterId);
            map.put("source_type", source_type);
            map.put("file_type", file_type);
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_check_learn, map, new NetListener<TextBookBean>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<TextBookBean>>() {
                    }.getType();
                }
                @Override
                public void onSuccess(TextBookBean data) {
                    // A positive id in the reply means collected; zero or an unparsable id is
                    // stored as "0".
                    int isCollect = BaseUtil.parseInt(data.id);
                    chapter.isCollect = isCollect > 0?"1":"0";
                    if (chapter == currentChapter)
                        initCollectView(chapter.isCollect,file_type,source_type);
                }
            });
        }else {
            initCollectView(currentChapter.isCollect,file_type,source_type);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The landscape flag is passed to LiveModel.full before the base class handles the change.
        new LiveModel(this).full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs on the main thread, so it can change currentChapter without racing page selection. Type
     * 2 events whose id matches the current chapter overwrite its cached flag, so the next
     * favoriteNet reuses it instead of querying.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCollectChange event) {
        switch (event.getType()) {
            case 2:
                if(currentChapter.chapterId.equals(event.getId())){
                    if(currentChapter.downUrl.contains(".pdf"))
                        currentChapter.isCollect = event.isCollect()?"1":"0";
                    else
                        currentChapter.isCollect = event.isCollect()?"1":"0";
                }
                break;
        }
    }

}
