/*
 * Hosts a two-page pager of the user's reserved lives and playbacks, with a tab strip kept in step
 * with the pager. A button either resumes an existing live room or starts the setup flow for a new
 * one. Which path the button takes depends on liveInfo, which is first taken from the launching
 * intent and then replaced by the exception-room request if that request returns a room id. After
 * the setup screen returns RESULT_OK, the reservation fragment is refreshed one second later.
 */
package com.obvanix.app.account.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.LivePreActivity;
import com.obvanix.app.account.activity.show.tencent.TenLiveShowPublishActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.fragment.MyPlayBackFragment;
import com.obvanix.app.account.fragment.MyYuYueLiveFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.SelectItemsView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyLiveActivity extends AppBaseActivity {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.selectItemsView)
    SelectItemsView mSelectItemView;

    @BindView(R.id.view_play)
    Button mViewPlay;

    /**
     * Pager pages in order: index 0 is the reservation fragment and index 1 the playback fragment.
     * The tab labels and page titles assume this order.
     */
    private List<AppBaseFragment> listFragments;
    private MyYuYueLiveFragment myYueYueFragment;
    /**
     * Room the user may still be broadcasting in; while it is null or has no room id, the button
     * opens the setup screen instead.
     */
    private LiveInfo liveInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live);
        setTitle("我的直播");
        // Binding must come before initData, which attaches listeners to the bound views and would
        // otherwise hit null fields.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Null when the intent carries no such extra; the request at the end of initData can fill
        // it in later.
        liveInfo = (LiveInfo) getIntent().getSerializableExtra("liveInfo");
        listFragments = new ArrayList<>();
        myYueYueFragment = MyYuYueLiveFragment.newInstance();
        MyPlayBackFragment myPlayBackFragment = MyPlayBackFragment.newInstance("yuyue");
        listFragments.add(myYueYueFragment);
        listFragments.add(myPlayBackFragment);
        mViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveInfo != null && liveInfo.room_id != null && !TextUtils.isEmpty(liveInfo.room_id)) {
                    // Source types 1 and 4 resume in the in-app publish screen with the room and
                    // video ids. Any other type re-queries the room and shows a toast asking the
                    // user to stop the PC broadcast first.
                    if (liveInfo.source_type == 1 || liveInfo.source_type == 4) {
                        Intent intent = new Intent(MyLiveActivity.this, TenLiveShowPublishActivity.class);
                        intent.putExtra("room_id", liveInfo.room_id);
                        intent.putExtra("video_id", liveInfo.video_id);
                        startActivity(intent);
                    }else{
                        applyUnCloseRoom();
                        ToastBetter.show("您正在PC上直播，请关掉后重试", Toast.LENGTH_SHORT);
                    }
                }else {
                    Intent intent = new Intent(MyLiveActivity.this, LivePreActivity.class);
                    // Request code 273 is matched in onActivityResult to refresh the reservation
                    // list.
                    startActivityForResult(intent,273);
                }
            }
        });

        // Tapping a tab moves the pager, and the page listener below moves the tab highlight back,
        // so both stay in step whichever one the user touches.
        mSelectItemView.setItems(new String[]{"直播预约", "回看"}, new ItemListener(){
            @Override
            public void onSelectItems(int position){
                super.onSelectItems(position);
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }

            @Override
            public void onPageSelected(int position){
                mSelectItemView.changeSelected(position);
                // Logs a separate analytics event for each page when it is selected.
                if(position == 0){
                    UmengStatistic.onEvent("ME_LIVE_YUYUE_BTN");
                }else{
                    UmengStatistic.onEvent("ME_LIVE_HUIFANG_BTN");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state){
            }
        });

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()){
            @Override
            public Fragment getItem(int position){
                return listFragments.get(position);
            }

            @Override
            public int getCount(){
                return listFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position){
                if(position == 0){
                    return "我的预约";

                }else if(position == 1){
                    return "我的回看";
                }
                // Not reached with two fragments; it is a fallback for any extra page.
                return super.getPageTitle(position);
            }
        });
        // Runs each time the screen is created, so a room left open earlier is found even when the
        // intent has none.
        applyUnCloseRoom();
    }

    private void applyUnCloseRoom() {
        // The call handle is kept in mActivityCall from the base activity, and no body parameters
        // are sent.
        mActivityCall = BetterHttpService.Companion.getInstance().post(R.string.url_exception_room, null, new NetListener<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo liveInfo1) {
                // Only a response with a non-empty room id replaces liveInfo. An empty or null
                // response leaves the earlier value in place, including a value that came from the
                // intent.
                if (liveInfo1 != null && liveInfo1.room_id != null && !TextUtils.isEmpty(liveInfo1.room_id)) {
                    liveInfo = liveInfo1;
                }
            }

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<LiveInfo>>() {}.getType();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( requestCode == 273
                && resultCode == Activity.RESULT_OK ) {
            // isAdded keeps the refresh from reaching a fragment that is not attached.
            if (myYueYueFragment != null && myYueYueFragment.isAdded()) {
                // The Handler is created on the main thread, so loadRefresh runs there after a
                // 1000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myYueYueFragment.loadRefresh();
                    }
                }, 1000);
            }
        }
    }
}
