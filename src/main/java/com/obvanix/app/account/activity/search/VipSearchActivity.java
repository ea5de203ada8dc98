/*
 * Searches in memory a course list handed over through the static
 * BaseApplication.vipSearchNeedObject. initData reads the search type and course details from the
 * intent, builds the matching BetterAdapter, and flattens or filters the shared list with
 * modelChapterList. It then numbers the entries with initIndex and wraps them in a SearchListData.
 * Each text change runs startSearch, whose callback passes the matches and the key to the adapter
 * and toggles the empty view; onDestroy clears the static list.
 */
package com.obvanix.app.account.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.ChapterVipAdapter;
import com.obvanix.app.account.adapter.ChapterVipRecordingAdapter;
import com.obvanix.app.account.adapter.VipLiveAdapter;
import com.obvanix.app.account.adapter.VipRetryAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class VipSearchActivity extends BetterActivity implements SearchListData.SearchInterface {
    /**
     * search_type values set by the caller. They select the adapter, how the list is prepared, and
     * the empty-state drawable.
     */
    public static final int SEARCH_LIVE = 1;//直播
    public static final int SEARCH_RETRY = 2;//回放
    public static final int SEARCH_CHAPTER = 3;//非录播
    public static final int SEARCH_RECORD = 4;//录播
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.search_result_list)
    ListView searchResultList;
    @BindView(R.id.loading)
    LoadingEmptyView loading;
    BetterAdapter betterAdapter;
    List listData;
    SearchListData searchListData;
    int searchType;

    public String courseId;

    public TeacherInfoBean teacherInfoBean;

    public String subjectId;
    public String classId;
    private String lastTime;
    private String coursename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_vip_search);
        ButterKnife.bind(this);
        initData();
    }
    @OnClick(R.id.search_tv_cancle)
    public void onViewClicked() {
        finish();
    }

    private void initData() {
        Intent intent=getIntent();
        // Must be read before initAdapter and modelChapterList, because both branch on it.
        searchType=intent.getIntExtra("search_type",0);
        courseId=intent.getStringExtra("course_id");

        teacherInfoBean= (TeacherInfoBean) intent.getSerializableExtra("teacher_info");
        subjectId=intent.getStringExtra("subject_id");
        classId=intent.getStringExtra("class_id");
        lastTime=intent.getStringExtra("last_time");
        coursename=intent.getStringExtra("coursename");

        // The adapter is built only after every intent field is read, because the constructors and
        // setters take courseId, coursename, teacherInfoBean, subjectId and classId.
        betterAdapter =initAdapter(searchType);
        searchResultList.setAdapter(betterAdapter);

        // vipSearchNeedObject must already hold the list when this activity starts. Chapters are
        // cloned, so initIndex leaves the shared chapter objects alone, but LiveInfo entries and
        // the unchanged recorded list are the shared objects themselves.
        listData=modelChapterList(BaseApplication.vipSearchNeedObject);
        initIndex(listData);

        if (etSearch!=null){
            searchListData=new SearchListData(listData,this);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (searchListData!=null){
                    // Runs on every edit with the trimmed text. Clearing the field produces an
                    // empty result list and hides the empty view.
                    searchListData.startSearch(etSearch.getText().toString().trim());
                }
            }
        });
    }
    private BetterAdapter initAdapter(int searchType) {
        BetterAdapter apter=null;
        switch (searchType){
            case SEARCH_LIVE:
                apter=new VipLiveAdapter(this,courseId,lastTime,coursename,"");
                ((VipLiveAdapter) apter).setData(subjectId,classId);
                break;
            case SEARCH_CHAPTER:
                apter=new ChapterVipAdapter(this, coursename, true, "video", teacherInfoBean, false, courseId);
                break;
            case SEARCH_RECORD:
                apter=new ChapterVipRecordingAdapter(this,coursename,true,"video",teacherInfoBean,courseId,lastTime);
                ((ChapterVipRecordingAdapter)apter).updateInfo(subjectId, classId);
                break;
            case SEARCH_RETRY:
                apter=new VipRetryAdapter(this);
                ((VipRetryAdapter)apter).setData(courseId,subjectId,classId,coursename);
                break;
        }
        return apter;
    }
    @Override
    public String[] searchItemKeys(int location) {
        // Returns two keys per item for SearchListData: the title, and a teacher name formatted by
        // BaseUtil.addTecName. For a LiveInfo with status 20 the second key is empty, so only
        // room_name can match; items of any other class leave both entries null.
        String[] strings=new String[2];
        Object listBean = listData.get(location);
        if (listBean instanceof LiveInfo) {
            LiveInfo liveInfo= (LiveInfo) listBean;
            strings[0]=liveInfo.room_name;
            strings[1]=(liveInfo.status==20)?"":BaseUtil.addTecName(liveInfo.anchor_name);
        }else if (listBean instanceof Chapter) {
            Chapter chapter= (Chapter) listBean;
            strings[0]=chapter.name;
            strings[1]=BaseUtil.addTecName(chapter.teacher_user_nickname);
        }
        return strings;
    }

    @Override
    public void searchResultList(List list,String key) {
        betterAdapter.searchChange(key);
        betterAdapter.notifyDataSetChanged(list);
        showEmptyView(list,key);
    }

    private void showEmptyView(List response,String key) {
        // The empty page appears only when the key is non-empty and there are no matches. For
        // example, typing "xyz" with no hits shows it, while clearing the field, which also gives
        // zero items, hides the loading view instead.
        if (null != response && response.size() <=0 && !TextUtils.isEmpty(key) ) {
            int drawableId = R.drawable.empty_live_icon;
            switch (searchType){
                case SEARCH_CHAPTER:
                    drawableId=R.drawable.empty_course_icon;
                    break;
                case SEARCH_LIVE:
                    drawableId=R.drawable.empty_live_icon;
                    break;
                case SEARCH_RECORD:
                    drawableId=R.drawable.empty_course_icon;

                    break;
                case SEARCH_RETRY:
                    drawableId=R.drawable.empty_live_icon;
                    break;
            }
            loading.showEmptyPage("换个词试试吧~",drawableId);
        } else {
            loading.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the static reference releases the shared list, so the next search screen needs
        // it set again.
        BaseApplication.vipSearchNeedObject = null;
    }

    private void initIndex(List chapters){
        // indexOf returns the first element equal to the entry, so each index is the entry's list
        // position unless an earlier element equals it. The loop is also quadratic in the list
        // length.
        for (Object listBean : chapters) {
            if (listBean instanceof LiveInfo) {
                ((LiveInfo) listBean).index=chapters.indexOf(listBean);
            } else if (listBean instanceof Chapter){
                ((Chapter) listBean).index=chapters.indexOf(listBean);
            }
        }
    }

    public List modelChapterList(List response){
        List webData=new ArrayList<>();
        // Chapter search flattens three levels into one depth-first list of clones, each with
        // level 1 and bExpand and isHaveTree false. For example, a chapter with two sections that
        // each have one lesson gives five entries: chapter, section, lesson, section, lesson.
        if (SEARCH_CHAPTER==searchType){
            //非录播遍历三层
            List<Chapter> response1= response;
            for (Chapter chapter : response1) {
                chapter=chapter.clone();
                // If a clone comes back null, the whole input list is returned without flattening.
                if (chapter == null) {
                    return response;
                }
                chapter.level = 1;
                chapter.bExpand = false;
                chapter.isHaveTree = false;
                webData.add(chapter);
                for (Chapter chapter2 : chapter.children) {
                    Chapter chapter2Copy=chapter2.clone();
                    chapter2Copy.level = 1;
                    chapter2Copy.bExpand = false;
                    chapter2Copy.isHaveTree = false;
                    webData.add(chapter2Copy);
                    // Grandchildren are read from the original second-level chapter, not from its
                    // copy.
                    for (Chapter chapter3: chapter2.children) {
                        chapter3=chapter3.clone();
                        chapter3.level = 1;
                        chapter3.bExpand = false;
                        chapter3.isHaveTree = false;
                        webData.add(chapter3);
                    }
                }

            }
            return webData;
        }
        //直播、回看需要过滤未开播课程
        if (SEARCH_LIVE==searchType||SEARCH_RETRY==searchType){
            List<LiveInfo> liveInfos=response;
            for (int i = 0; i < liveInfos.size(); i++) {
                LiveInfo liveInfo=liveInfos.get(i);
                // Entries with status 20 are left out of live and replay searches, and the rest
                // keep their order.
                if (liveInfo.status!=20){
                    webData.add(liveInfo);
                }
            }
            return webData;
        }
        //录播不需要处理
        return response;
    }
}
