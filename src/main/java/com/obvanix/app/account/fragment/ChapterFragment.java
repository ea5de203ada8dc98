/*
 * Shows a server-loaded list of chapter subjects, either as a browse tab with its own header bar
 * or as a search result list. The base recycler fragment is set up by getRecyclerBuilder. Its
 * request map carries the current subject id and, in search mode, the keyword held in preEdStr.
 * search() updates that keyword and reloads when the fragment is attached, while setData only
 * stores it. Success passes each result list on with an empty-state hint chosen by mode. Create
 * instances through newInstance so onCreate can read the search flag, and note that badge
 * refreshes are ignored until the first onResume.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.adapter.ChapterPagerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.ChapterSubject;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 章节课
 */
public class ChapterFragment extends BaseRecyclerFragment<List<ChapterSubject>> {
    /**
     * Bundle key under which newInstance stores the search-mode flag that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "BSearch";
    /**
     * Keyword sent as "kw" in search mode; written by setData and search, read each time setMap
     * builds a request.
     */
    private String preEdStr;
    View baseHead;
    ImageView tvHeadLeft;
    TextView baseTitle;
    TextView tvHeadRight;
    ImageView msgImg;
    TextView tvMsgCount;
    private boolean bSearch;//是否搜索搜索
    /**
     * Stays false until the first onResume, and showNewMessagePoint does nothing while it is
     * false.
     */
    private boolean isInit;//是否初始化

    public static ChapterFragment newInstance(boolean bSearch) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, bSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bSearch keeps its default false, so the fragment behaves as the browse
        // tab.
        if (getArguments() != null) {
            bSearch = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                // In search mode an empty or null keyword makes setMap return null instead of a
                // map, so a search-mode map always contains "kw"; outside search mode only
                // subject_id is sent.
                if (bSearch) {
                    if (preEdStr == null || TextUtils.isEmpty(preEdStr)) {
                        return null;
                    } else {
                        map.put("kw", preEdStr);
                    }
                }
                return map;
            }

            @Override
            public Type needType() {
                // Gson needs this anonymous TypeToken subclass to keep the generic
                // List<ChapterSubject> inside the wrapper type at runtime.
                return new TypeToken<NetGsonBean<List<ChapterSubject>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_getallchapterlist;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new ChapterPagerAdapter(getActivity());
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_course_icon;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }
        }.builder();
    }

    @Override
    protected void initData() {
        baseHead = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_chapter_list, null);
        tvHeadLeft = baseHead.findViewById(R.id.base_left);
        baseTitle = baseHead.findViewById(R.id.base_title);
        tvHeadRight = baseHead.findViewById(R.id.base_right);
        msgImg = baseHead.findViewById(R.id.home_iv_message);
        tvMsgCount = baseHead.findViewById(R.id.home_tv_msgcount);
        // Header height is 46 dip plus the status bar height, so the bar's content has room below
        // the status bar.
        baseHead.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight()));
        // In search mode the header is hidden and never set as top content, but the click
        // listeners below are still attached to it.
        if (bSearch) {
            baseHead.setVisibility(View.GONE);
        } else {
            baseHead.setVisibility(View.VISIBLE);
            setTopContentView(baseHead);
        }
        msgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login page; otherwise the update flag is
                // cleared, the icon and the app badge are reset, and private messages are opened.
                if(!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(getActivity());
                }else {
                    if (BaseApplication.getLoginInfo() != null)
                        BaseApplication.getLoginInfo().isUpdate = false;
                    msgImg.setImageResource(R.drawable.nomore_green);
                    BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal);
                    startActivity(new Intent(getActivity(), PrivateMessageActivity.class));
                }
            }
        });
        tvHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SearchActivity.class);
                // Opens the search screen with the "position" extra set to 1.
                it.putExtra("position", 1);
                startActivity(it);
            }
        });
    }

    //show小红点
    @Override
    public void showNewMessagePoint(){
        if (!isInit) {
            return;
        }
        BaseUtil.initTvCount(tvMsgCount);
    }

    @Override
    public void onResume() {
        // Set before super.onResume so the badge refresh on this same resume is not skipped.
        isInit = true;
        showNewMessagePoint();
        super.onResume();
    }

    /**
     * Stores the keyword without reloading; the next load sends it.
     */
    public void setData(String prestr) {
        preEdStr = prestr;
    }

    public void search(String str) {
        preEdStr = str;
        // When the fragment is not attached, the keyword is only stored and setMap picks it up on
        // a later load.
        if (isAdded()) {
            loading();
        }
    }

    @Override
    protected void Success(List<ChapterSubject> list, int i) {
        String hint;
        // The empty-state text depends on mode, so an empty search reads differently from the
        // browse tab.
        if (bSearch) {
            hint = "搜索结果为空";
        } else {
            hint = "章节课即将上线~";
        }
        onResponseSuccess(list, hint);
    }
}
