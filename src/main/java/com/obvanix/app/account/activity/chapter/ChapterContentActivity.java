/*
 * Shows one chapter-based course as a sliding panel over a two-tab ViewPager, video at index 0 and
 * lecture at index 1, with each tab a ChapterContentFragment fed the same chapter list. initData
 * reads the intent extras, builds both fragments and sends the course-detail request. Its reply
 * stores the course header and chapter tree, hands the list to both fragments and sends message
 * 273 so the handler animates the three progress rings and stat texts. currentIndex, set on page
 * change, decides whether the stats and the last-studied row show video or lecture data. Any
 * ChapterEvent on the EventBus refetches everything.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.ChapterHead;
import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.download.WillDownActivity;
import com.obvanix.app.account.fragment.ChapterContentFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.BetterRoundProgressBar;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.SelectItemsView;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.ValueAnimator;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 章节课主页
 * */
public class ChapterContentActivity extends AppBaseActivity
{
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mLayout;
    @BindView(R.id.roundProgressBar1)
    BetterRoundProgressBar mProgress1;
    @BindView(R.id.roundProgressBar2)
    BetterRoundProgressBar mProgress2;
    @BindView(R.id.roundProgressBar3)
    BetterRoundProgressBar mProgress3;
    @BindView(R.id.ll_name)
    LinearLayout mLinearName;
    @BindView(R.id.iv_name)
    ImageView mIvName;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_over)
    TextView mTvOVer;
    @BindView(R.id.tv_percent)
    TextView mTvPercent;
    @BindView(R.id.ll_content)
    LinearLayout mLinearContent;
    @BindView(R.id.vp_content)
    ViewPager mViewPager;
    @BindView(R.id.emptyview)
    LoadingEmptyView mEmptyView;
    @BindView(R.id.selectItems)
    SelectItemsView mSelectItems;
    @BindView(R.id.tv_chapter_tag)
    TextView    mTvChapterTag;
    
    /**
     * Chapter list the fragments currently show, including children inserted under expanded nodes;
     * a reload reads it to restore which nodes were expanded.
     */
    public CopyOnWriteArrayList<Chapter> list;
    private String       courseId;
    /**
     * Created in initData after the page listener is attached; every message it receives, in
     * practice 273, runs the stats animation.
     */
    private WeakHandler  mHandler       = null;
    /**
     * Stays null until the first successful response, so setLastStudy and the handler check for
     * null.
     */
    private ChapterHead  mChpaterHead;
    /**
     * Set only when the "bStart" extra is exactly the string "true"; the first setData then opens
     * the last-studied item automatically, once.
     */
    private boolean      bStart;
    private ChapterContentFragment mPptFragment;
    private ChapterContentFragment mVideoFragment;
    /**
     * 0 for the video tab, 1 for the lecture tab; drives the stat texts and the last-studied row.
     */
    private int                    currentIndex;
    /**
     * Top-level chapter tree from the response, searched by parseList.
     */
    private List<Chapter>          mListChapters;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_content);
        ButterKnife.bind(this);
        // Loading stays visible until the first success hides the empty view, or a failure turns
        // it into a retry page.
        mEmptyView.showLoading();
        initHeight();
        initData();
        // The header's right button opens the download list for a logged-in user and the login
        // screen otherwise; the download screen gets the course id and name from this activity's
        // own extras.
        showHideRight(" ", R.drawable.head_down_icon, new ItemListener()
        {
            @Override
            public void onSelectItems(int position)
            {
                if (BaseApplication.getLoginStatus())
                {
                    
                    Intent intent = new Intent(ChapterContentActivity.this, WillDownActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", getIntent().getExtras().getString("id"));
                    bundle.putString("courseName", getIntent().getExtras().getString("intro"));
                    bundle.putBoolean("isVip", false);
                    bundle.putString("courseType", "CHAPTER");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else
                {
                    LoginPageActivity.startLoginActivity(ChapterContentActivity.this);
                }
                
            }
        });
        // Registering last means a ChapterEvent can only reach an activity whose views and handler
        // already exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops holding this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Reloads the whole course detail on the main thread whenever any ChapterEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterEvent event)
    {
        applyNetWork();
    }
    
    private void initHeight()
    {
        // Posted so the layout has been measured; the collapsed panel height is the full height
        // minus 160dp, e.g. a 1600px layout where dip2px(160) gives 480px leaves 1120px.
        mLayout.post(()->{
           mLayout.setPanelHeight(mLayout.getHeight() -  BaseUtil.dip2px(160));
        });
        // Label order must match the fragment order in initData, since a tab's position is passed
        // straight to setCurrentItem.
        mSelectItems.setItems(new String[]{"视频","讲义"}, new ItemListener()
        {
            @Override
            public void onSelectItems(int position)
            {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager, true);
    }
    
    private void initData()
    {
        courseId = getIntent().getExtras().getString("id");
        BaseApplication.setChapterShare(getIntent().getExtras().getString("chapterShare"));
        setTitle(getIntent().getExtras().getString("intro"));
        String start = getIntent().getExtras().getString("bStart");
        // Null or any value other than "true" leaves bStart false.
        bStart = TextUtils.equals(start, "true") ? true : false;
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // The first argument selects the fragment's kind; these two are added in the same order as
        // the tab labels, video then lecture.
        mVideoFragment = ChapterContentFragment.newInstance(0, getIntent().getExtras().getString("intro"));
        mPptFragment = ChapterContentFragment.newInstance(1, getIntent().getExtras().getString("intro"));
        fragmentList.add(mVideoFragment);
        fragmentList.add(mPptFragment);
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, fragmentList, null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                mSelectItems.changeSelected(position);
                currentIndex = position;
                // mHandler is assigned further down in initData, before any page can be selected.
                // The check keeps fast swipes from queueing more than one animation.
                if(!mHandler.hasMessages(273))
                    mHandler.sendEmptyMessage(273);
                setLastStudy();
                if (position == 0)
                {
                    // The sliding panel must track the visible tab's RecyclerView to scroll
                    // correctly; the tag text switches between total hours and total chapters.
                    mLayout.setScrollableView(mVideoFragment.mRecycler);
                    mTvChapterTag.setText("总学时");
                } else if (position == 1)
                {
                    mLayout.setScrollableView(mPptFragment.mRecycler);
                    mTvChapterTag.setText("总章节");
                }
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state)
            {
                
            }
        });
        
        // Returns false, and the null check skips the animation until setData has stored a header.
        mHandler = new WeakHandler(new Handler.Callback()
        {
            
            @Override
            public boolean handleMessage(Message message)
            {
                if (mChpaterHead != null)
                {
                    refreshAnimator();
                }
                
                return false;
            }
        });
        
        mLinearName.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                // setLastStudy hides this icon whenever there is no valid last item for the
                // current tab, so a hidden icon means there is nothing to open.
                if(mIvName.getVisibility() == View.GONE)
                    return;
                Bundle bundle = new Bundle();
                Intent intent;
                Chapter dataList;

                if (currentIndex == 0 && mChpaterHead.learn_video_last != null && !isIdEmpty(mChpaterHead.learn_video_last.id))//上次学习视频
                {
                    // parseList looks for a loaded node equal to this probe built from the stored
                    // id. A null result means the id is not in the current tree, so the user is
                    // told the course has been updated.
                    dataList = parseList(new Chapter(mChpaterHead.learn_video_last.id));
                    if(dataList == null){
                        ToastBetter.show("课程已更新，请学习其他课程", Toast.LENGTH_SHORT);
                        return;
                    }
                    // For a guest, LookTimeManager.isNoLookLive(2, "") is asked first, and a true
                    // result stops the launch.
                    if (!BaseApplication.getLoginStatus())
                    {
                        LookTimeManager ltm = new LookTimeManager();
                        //视频
                        if (ltm.isNoLookLive(2,""))
                        {
                            return;
                        }
                    }
                    // The course id and teacher name come from the node found in the tree, not
                    // from the header.
                    bundle.putString("chapter_id",dataList.id);
                    bundle.putString("coursename", getIntent().getExtras().getString("intro"));
                    bundle.putString("id", dataList.course_id);
                    bundle.putString("teacher_name",dataList.teacher_user_nickname);

                    intent = new Intent(ChapterContentActivity.this, ChapterPlayActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }else if (currentIndex == 1 && mChpaterHead.learn_lecture_last != null && !isIdEmpty(mChpaterHead.learn_lecture_last.id))//上次学习讲义
                {
                    dataList = parseList(new Chapter(mChpaterHead.learn_lecture_last.id));
                    if(dataList == null){
                        ToastBetter.show("课程已更新，请学习其他课程", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Unlike the video branch, the lecture branch has no guest check and opens the
                    // PPT screen with the node's name as title.
                    bundle.putString("id",dataList.course_id);
                    bundle.putString("chapter_id",String.valueOf(dataList.id));
                    bundle.putString("coursename", getIntent().getExtras().getString("intro"));
                    bundle.putString("title", dataList.name);

                    intent = new Intent(ChapterContentActivity.this, ChapterPPTActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Sends the first detail request; onCreate has shown the loading view before this runs.
        load();
    }

    private void refreshAnimator()
    {
        // Counts from 0 to 100 over 500ms; each frame scales every figure by value/100, so the
        // rings and numbers climb to their final values together.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int value = (int) animation.getAnimatedValue();
                mProgress1.setProgress(value);
                mProgress2.setProgress(value);
                mProgress3.setProgress(value);
                if (currentIndex == 0)
                {
                    // value / 360000.0 equals (value/100) / 3600, so a duration in seconds becomes
                    // scaled hours: 7200 at value 100 gives 7200*100/360000 = 2.0 h. The long cast
                    // makes the product long arithmetic.
                    mTvTotal.setText(Html.fromHtml(
                            new DecimalFormat("0.0").format(mChpaterHead.video_duration_sum * (long) value / 360000.0)
                            +"<font color='#cccccc'><small> h</small><font>") );
                    mTvOVer.setText(Html.fromHtml(
                            new DecimalFormat("0.0").format(mChpaterHead.learn_video_total_duration * (long) value / 360000.0)
                            +"<font color='#cccccc'><small> h</small><font>"));
                    // Kept when the total is zero, so the division below never runs with a zero
                    // divisor.
                    String videoPercent = "0<font color='#cccccc'><small> %</small><font>";
                    if(mChpaterHead.video_duration_sum != 0)
                    {
                        // At value 100 this is the learned share as a percentage, e.g. 1800
                        // learned of 7200 gives 100*1800/7200 = 25.0.
                        videoPercent = new DecimalFormat("0.0").format((long) value * mChpaterHead.learn_video_total_duration * 1.0 / (mChpaterHead.video_duration_sum * 1.0))
                                +"<font color='#cccccc'><small> %</small><font>";
                    }
                    mTvPercent.setText(Html.fromHtml(videoPercent));
                } else
                {
                    // Integer arithmetic, so counts round down while animating: 12 lectures at
                    // value 50 shows 6.
                    mTvTotal.setText(Html.fromHtml(
                            mChpaterHead.lecture_num_count * value / 100
                            +"<font color='#cccccc'><small> 个</small><font>") );
                    mTvOVer.setText(Html.fromHtml(
                            mChpaterHead.learn_lecture_total_count * value / 100
                            +"<font color='#cccccc'><small> 个</small><font>"));
                    String percent = "0<font color='#cccccc'><small> %</small><font>";
                    // Same zero guard as the video branch, for a course with no lectures.
                    if(mChpaterHead.lecture_num_count != 0)
                    {
                        percent = new DecimalFormat("0.0").format(value * mChpaterHead.learn_lecture_total_count * 1.0 / (mChpaterHead.lecture_num_count * 1.0))
                                +"<font color='#cccccc'><small> %</small><font>";
                    }
                    mTvPercent.setText(Html.fromHtml(percent));
                }
            }
        });
        valueAnimator.start();
    }
    
    /**
     * Searches three levels only: the top list, each top node's children, then their children.
     * Each match returns the element stored in the tree, not the probe. The result is null when
     * nothing is loaded or no node matches.
     */
    private Chapter parseList(Chapter chapter)
    {
        if (mListChapters == null)
            return null;
        if (mListChapters.contains(chapter))
        {
            return mListChapters.get(mListChapters.indexOf(chapter));
        }
        for (int i = 0; i < mListChapters.size(); i++)
        {
            List<Chapter> listChapters = mListChapters.get(i).children;
            if (listChapters.contains(chapter))
            {
                return listChapters.get(listChapters.indexOf(chapter));
            }
            for (int j = 0; j < listChapters.size(); j++)
            {
                List<Chapter> l2 = listChapters.get(j).children;
                if (l2.contains(chapter))
                {
                    return l2.get(l2.indexOf(chapter));
                }
            }
        }
        return null;
    }
    
    /**
     * Shows the default prompt and disables the row when there is no header or no valid last item
     * for the current tab. Otherwise it shows the last item's name with a play or PPT icon. The
     * empty-id branches come first, so the later != null tests only see valid items.
     */
    public void setLastStudy()
    {
        if (mChpaterHead == null)
        {
            mTvName.setText("资深教师章节课，赶紧开始学习吧!");
            mIvName.setVisibility(View.GONE);
            mLinearName.setClickable(false);
        } else if (currentIndex == 0 && (mChpaterHead.learn_video_last == null || isIdEmpty(mChpaterHead.learn_video_last.id)))
        {
            mTvName.setText("资深教师章节课，赶紧开始学习吧!");
            mIvName.setVisibility(View.GONE);
            mLinearName.setClickable(false);
        } else if (currentIndex == 0 && mChpaterHead.learn_video_last != null)
        {
            mTvName.setText("上次学习："+mChpaterHead.learn_video_last.name);
            mIvName.setVisibility(View.VISIBLE);
            mIvName.setImageResource(R.drawable.btn_continue_play);
            mLinearName.setClickable(true);
        } else if (currentIndex == 1 && (mChpaterHead.learn_lecture_last == null || isIdEmpty(mChpaterHead.learn_lecture_last.id)))
        {
            mTvName.setText("资深教师章节课，赶紧开始学习吧!");
            mIvName.setVisibility(View.GONE);
            mLinearName.setClickable(false);
        } else if (currentIndex == 1 && mChpaterHead.learn_lecture_last != null)
        {
            mTvName.setText("上次学习："+mChpaterHead.learn_lecture_last.name);
            mIvName.setVisibility(View.VISIBLE);
            mIvName.setImageResource(R.drawable.btn_continue_ppt);
            mLinearName.setClickable(true);
        }
    }

    /**
     * An id of "0" counts as missing, just like null or empty.
     */
    private boolean isIdEmpty(String id) {
        return TextUtils.isEmpty(id) || id.equals("0");
    }

    private void load()
    {
        applyNetWork();
    }
    
    /**
     * Cancels any unfinished call first, so a quick reload or retry leaves only the newest request
     * live; mActivityCall is inherited from AppBaseActivity.
     */
    public void applyNetWork()
    {
        if(mActivityCall != null && !mActivityCall.isCanceled()){
            mActivityCall.cancel();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_getcoursewithdetail, map,
                new NetListener<FirstDetailNode>()
        {

            @Override
            public void onSuccess(FirstDetailNode node)
            {
                mEmptyView.setVisibility(View.GONE);
                setData(node);
            }

            @Override
            public void onFail()
            {
                // On failure the empty view becomes a retry page; its button shows loading again
                // and repeats this same request.
                mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick()
                {
                    @Override
                    public void onClick()
                    {
                        mEmptyView.showLoading();
                        applyNetWork();
                    }
                });
            }

            @NotNull
            @Override
            public Type needType() {
                // Tells the service to parse the reply as a NetGsonBean envelope wrapping a
                // FirstDetailNode.
                return new TypeToken<NetGsonBean<FirstDetailNode>>(){}.getType();
            }
        });
    }
    
    public void setData(FirstDetailNode node)
    {
        // Stored before setLastStudy so the row reflects the new header.
        mChpaterHead = node.top_node;
        setTitle(mChpaterHead.name);
        setLastStudy();
        mListChapters = node.list;
        ObvaNixModel.modelChapterList(mListChapters);

        // On a reload, expansion is restored by index. Each expanded node of the old list marks
        // the node at the same index of the new list and inserts its children after it. E.g. old
        // [A expanded, a1, a2, B] makes temp [A, a1, a2, B] once A's children go in at index 1.
        if (list != null && list.size() != 0)
        {
            // temp is the same list object as node.list and mListChapters, so the inserted
            // children also become top-level entries there.
            CopyOnWriteArrayList<Chapter> temp = node.list;
            ObvaNixModel.modelChapterList(temp);

            for (int i = 0; i < list.size(); i++)
            {
                Chapter shelfNode = list.get(i);
                if (shelfNode.bExpand)
                {
                    temp.get(i).bExpand = true;
                    temp.addAll(i + 1, temp.get(i).children);
                }
            }
            list = temp;
        } else
        {
            // On first load the shown list is the response list with nothing expanded.
            this.list = node.list;
            ObvaNixModel.modelChapterList(list);
        }
        if (list != null)
        {
            // Both fragments receive the same list instance.
            if (mVideoFragment != null)
                mVideoFragment.loadData(list);
            if (mPptFragment != null)
                mPptFragment.loadData(this.list);
        }
        setScrollView();
        // Starts the stats animation now that the header is set.
        mHandler.sendEmptyMessage(273);
        if (bStart)
        {
            // After 500ms it simulates a tap on the last-studied row. bStart is then cleared so
            // later reloads do not open it again.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mLinearName.performClick();
                    bStart = false;
                }
            }, 500);

        }
    }
    
    /**
     * Uses the ViewPager's current item rather than currentIndex, and skips a fragment whose
     * RecyclerView is not created yet.
     */
    public void setScrollView()
    {
        if (mViewPager.getCurrentItem() == 0)
        {
            if (mVideoFragment != null)
            {
                if (mVideoFragment.mRecycler != null)
                {
                    mLayout.setScrollableView(mVideoFragment.mRecycler);
                }
            }
        } else if (mViewPager.getCurrentItem() == 1)
        {
            if (mPptFragment != null)
            {
                if (mPptFragment.mRecycler != null)
                {
                    mLayout.setScrollableView(mPptFragment.mRecycler);
                }
            }
        }
    }
}
