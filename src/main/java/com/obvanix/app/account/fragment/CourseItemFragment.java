/*
 * Shows a course's outline inside the course-details screen: a plan section in an expandable list
 * and, below it, sessions grouped by kind in a list. Data enters through setData, which stores the
 * course id and sub-courses and posts a request; the response then flows through updateOutline,
 * loadData and fillData. fillData picks one of three states: a prompt to choose a sub-course, an
 * empty page, or the filled list. A pick in the dialog sets currentCourse and sCourseID and
 * requests again. The list adapter is only created on first visibility, so data that arrives
 * earlier is kept in list and drawn by initData.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.studyplan.OutLineAdapter;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.CourseOutlineAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CourseNameBean;
import com.obvanix.app.account.bean.OutLineJsonBean;
import com.obvanix.app.account.bean.OutlineType2Bean;
import com.obvanix.app.account.bean.VipOutLineInfo;
import com.obvanix.app.account.dialog.CourseOutLineDialog;
import com.obvanix.app.account.listener.OnOutlineCheckListener;
import com.obvanix.app.account.module.adapter.CommonAdapter;
import com.obvanix.app.account.module.adapter.ViewHolder;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CourseItemFragment extends AppBaseFragment {

    /**
     * Outline groups handed to the list adapter, either the outline's class_tags or the
     * OutlineType2Bean groups built in updateOutline; null until the first response, which
     * initData checks before drawing.
     */
    private List list;
    /**
     * Sub-courses of the shown course; in fillData their count and textbook_price decide whether a
     * course must be picked before the outline shows.
     */
    public List<CourseNameBean> sub_courses;
    private BetterAdapter adapter;
    /**
     * Course id posted as course_id by outlineNet; set by setData, by a pick in the dialog, or
     * from the only sub-course when the outline comes back empty.
     */
    private String sCourseID;
    private boolean isMeal = true;    //套餐还是小课

    /**
     * Passes isMeal through the argument bundle, which the framework keeps when it recreates the
     * fragment; onCreate reads it back.
     */
    public static CourseItemFragment newInstance(boolean isMeal) {
        CourseItemFragment fragment = new CourseItemFragment();
        Bundle args = new Bundle();
        args.putBoolean("isMeal", isMeal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; getArguments() returns null for a fragment
        // built any other way.
        isMeal = getArguments().getBoolean("isMeal");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_outline_view, container, false);
        root.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.content_bg));
        ButterKnife.bind(this, root);
        // Pushes the content down by 130 dp, converted to pixels for the current screen density.
        setPaddingTop(BaseUtil.dip2px(130));
        return root;
    }

    @BindView(R.id.ll_headLayout)
    public LinearLayout llHead;
    @BindView(R.id.mine_tv_name)
    TextView mineTvName;
    /**
     * Sub-course picked in the dialog; while it is null the header stays hidden and, when a pick
     * is needed, fillData keeps showing the prompt.
     */
    CourseNameBean currentCourse;

    private void updateHead(CourseNameBean studyBarBeanseen){
        mineTvName.setText("课程："+studyBarBeanseen.short_title);
    }

    @BindView(R.id.rl_planview)
    RelativeLayout mRlPlanView;
    @BindView(R.id.vip_course_plan_header_listview)
    public ExpandableListView mPlanListView;
    @BindView(R.id.recycler)
    public ListView mRecycler;
    @BindView(R.id.vip_course_plan_header_info)
    public TextView mTvINofs;
    /**
     * True when the last response had a non-empty course plan; fillData then skips the empty page
     * for an empty outline so the plan stays in view.
     */
    private boolean bHasPlan;
    @BindView(R.id.loading)
    public LoadingEmptyView loadingEmptyView;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        // Until this runs adapter is null, so any fillData call before first visibility treats the
        // outline as empty.
        adapter = new CourseOutlineAdapter(getActivity(),isMeal);
        mRecycler.setAdapter(adapter);
        if (list != null)
            fillData();
    }

    @BindView(R.id.mainview_list)
    LinearLayout mainviewList;

    /**
     * Fills the plan list from course_plan, then builds the outline groups. When rooms, videos,
     * chapters and recording are all null, class_tags is used as it is. Otherwise each non-empty
     * one becomes a group with type code 0 for live, 1 for chapter lessons, 2 for recorded and 3
     * for replay, in that order. For example, rooms with 2 items, videos with 1 and the rest empty
     * give two groups, codes 0 and 3.
     */
    public void updateOutline(final VipOutLineInfo data, List<CourseNameBean> sub_courseNames) {
        if (data.getCourse_plan() != null && data.getCourse_plan().size() > 0) {
            bHasPlan = true;
            OutLineAdapter adapter = new OutLineAdapter(getActivity());
            mPlanListView.setAdapter(adapter);
            adapter.notifyDataSetChanged(data.course_plan);
            // Expands every group so the whole plan shows without taps; it runs after the data is
            // set, so getGroupCount already counts it.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                mPlanListView.expandGroup(i);
            }
            // Hides the loading view once a plan exists; fillData may show it again as the prompt
            // or an empty page.
            loadingEmptyView.setVisibility(View.GONE);
            mRlPlanView.setVisibility(View.VISIBLE);
        } else {
            bHasPlan = false;
            mRlPlanView.setVisibility(View.GONE);
        }
        OutLineJsonBean temp = data.outline;
        List list = new ArrayList();
        // All four session lists being null means the outline comes as class tags instead of
        // session kinds.
        if (temp.rooms == null && temp.videos == null &&
                temp.chapters == null && temp.recording == null) {
            list = temp.class_tags;
        } else {
            if (temp.rooms != null && temp.rooms.size() > 0)
                list.add(new OutlineType2Bean(0, "直播", temp.rooms));
            if (temp.chapters != null && temp.chapters.size() > 0)
                list.add(new OutlineType2Bean(1, "章节课", temp.chapters));
            if (temp.recording != null && temp.recording.size() > 0)
                list.add(new OutlineType2Bean(2, "录播", temp.recording));
            if (temp.videos != null && temp.videos.size() > 0)
                list.add(new OutlineType2Bean(3, "回看", temp.videos));
        }
        // With no outline groups, the plan header's info text is hidden.
        if (list.size() == 0) {
            if (mTvINofs != null) {
                mTvINofs.setVisibility(View.GONE);
            }
        }
        loadData(list,  sub_courseNames);
    }

    /**
     * Drops the data when the fragment is not attached or its views are unbound (mRecycler null).
     * Otherwise it stores the data but draws it only while the fragment is visible; initData draws
     * stored data on first visibility.
     */
    public void loadData(List listData, List<CourseNameBean> sub_courseNames) {
        if (!isAdded() || mRecycler == null) return;
        list = listData;
        sub_courses = sub_courseNames;
        if (isVisible())
            fillData();
    }

    private void fillData() {
        boolean hasCourseType = true;
        // No sub-courses, or exactly one with textbook_price 0, means no pick is needed; more than
        // one, or one with a price, means a pick is needed. When the activity has a vipDetailBean,
        // its course_type overrides this: 2 means no pick, any other value means a pick.
        if (sub_courses == null || sub_courses.size() == 0) {
            hasCourseType = false;
        } else if (sub_courses.size() == 1 && sub_courses.get(0).textbook_price == 0) {
            hasCourseType = false;
        }
        // The host is cast to CourseDetailsActivity, so this fragment can only be hosted there.
        if (((CourseDetailsActivity)getActivity()).vipDetailBean != null) {
            if (((CourseDetailsActivity)getActivity()).vipDetailBean.course_type == 2)
                hasCourseType = false;
            else
                hasCourseType = true;
        }
        showHeadView();
        // A pick is needed and none has been made yet, so the prompt is shown in place of the
        // list; its button opens the pick dialog.
        if (hasCourseType && (currentCourse == null)) {
            isNullView(true);
            loadingEmptyView.showEmptyPage("请选择需要查看课表的课程", "选择课程",
                    R.drawable.empty_studyrecord_icon, new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            openOutLineDailog();
                        }
                    });
        } else {
            if (adapter == null || list == null || list.size() <= 0) {
                // With one sub-course, its id is stored so later requests are made for it.
                if (sub_courses != null && sub_courses.size() == 1) {
                    sCourseID = sub_courses.get(0).id;
                }
                isNullView(true);
                // When a plan exists, the empty page is left off so the plan stays visible.
                if (!bHasPlan)
                    loadingEmptyView.showEmptyPage("暂无课表", R.drawable.empty_studyrecord_icon);
                return;
            }
            loadingEmptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged(list);
            isNullView(false);
            // After new data, scrolls back to the first row.
            if (mRecycler != null)
                mRecycler.setSelection(0);
        }
    }

    private void showHeadView(){
        if (currentCourse != null) {
            llHead.setVisibility(View.VISIBLE);
            updateHead(currentCourse);
        }
    }
    CourseOutLineDialog outLineDialog;
    /**
     * Builds the dialog once, from copies of the sub-courses present at that moment. Each pick
     * stores the choice and its id, shows the header and requests the outline for that id.
     */
    private void openOutLineDailog(){
        if (outLineDialog == null) {
            List<CourseNameBean> nameBeans = copySubCourse();
            outLineDialog = new CourseOutLineDialog(getActivity(), nameBeans, new OnOutlineCheckListener() {
                @Override
                public void checkOutlineCourse(CourseNameBean courseNameBean) {
                    currentCourse = courseNameBean;
                    sCourseID = courseNameBean.id;
                    showHeadView();
                    Log.d("Luxury", ":课程大纲：S-02");
                    outlineNet();
                }
            });
        }
        outLineDialog.show();
    }

    @NonNull
    private List<CourseNameBean> copySubCourse() {
        List<CourseNameBean> nameBeans = new ArrayList<>();
        for (CourseNameBean temp:sub_courses) {
            CourseNameBean temp2 = new CourseNameBean();
            temp2.id = temp.id;
            temp2.short_title = temp.short_title;
            temp2.title = temp.title;
            nameBeans.add(temp2);
        }
        return nameBeans;
    }

    /**
     * Called from outside the fragment: stores the course id and sub-courses, then starts the
     * request whose response reaches updateOutline.
     */
    public void setData(String courseID, List<CourseNameBean> sub_course) {
        sCourseID = courseID;
        sub_courses = sub_course;
        Log.d("Luxury", ":课程大纲：S-03");
        outlineNet();
    }

    /**
     * Returns early if the host activity is gone. Otherwise it shows loading, posts course_id and
     * keeps the call in mFragmentCall. Success passes the result to updateOutline. Failure shows a
     * network-error page whose retry button calls this method again.
     */
    private void outlineNet() {
        if (BaseUtil.isDestroyed(getActivity())) return;
        loadingEmptyView.showLoading();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("course_id", sCourseID);
        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_vip_outline, maps, new NetListener<VipOutLineInfo>() {
            @NotNull
            @Override
            public Type needType() {
                // Tells the service to parse the body as NetGsonBean wrapping VipOutLineInfo; the
                // anonymous TypeToken subclass keeps that generic type available at runtime.
                return new TypeToken<NetGsonBean<VipOutLineInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(VipOutLineInfo vipOutLineInfo) {
                // The response can arrive after the activity is destroyed, and is then ignored.
                if (BaseUtil.isDestroyed(getActivity())) return;
                // Hidden first, so the prompt or empty page that fillData shows stays.
                loadingEmptyView.setVisibility(View.GONE);
                updateOutline(vipOutLineInfo, sub_courses);
            }

            @Override
            public void onFail() {
                isNullView(true);
                loadingEmptyView.showEmptyPage("网络连接失败", "重新加载", R.drawable.new_netcrashicon, new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        Log.d("Luxury", ":课程大纲：S-04");
                        outlineNet();
                    }
                });
            }
        });
    }

    @OnClick({R.id.mine_rl_head})
    public void onViewClicked() {
        openOutLineDailog();
    }

    /**
     * Binds one plan entry: name, time range and intro. Every '-' in the begin and end strings
     * becomes '.', and the two are joined by ' - '.
     */
    private class MyPlanItemAdapter extends CommonAdapter<VipOutLineInfo.ListBean> {

        public MyPlanItemAdapter(Context context, List<VipOutLineInfo.ListBean> datas) {
            super(context, datas, R.layout.course_plan_item_item_view);
        }

        @Override
        public void convert(ViewHolder holder, VipOutLineInfo.ListBean vipOutLineInfo, int position) {
            holder.setText(R.id.course_plan_item_item_title, vipOutLineInfo.name)
                    .setText(R.id.course_plan_item_item_time, vipOutLineInfo.begin_time_str.replace("-", ".") + " - "
                            + vipOutLineInfo.end_time_str.replace("-", "."))
                    .setText(R.id.course_plan_item_item_infor, vipOutLineInfo.intro);
        }
    }

}
