/*
 * Lists a course's teachers, with an empty page when there are none. The adapter is made on first
 * visibility in initData. loadData stores the list and fills the adapter only if it exists, so
 * initData draws data that arrived earlier. A header image is added only when a global switch is
 * "1" and at least one teacher has some education detail; tapping it creates an intro dialog.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.adapter.CourseTeacherAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.EducationInfo;
import com.obvanix.app.account.bean.TeacherBean;
import com.obvanix.app.account.dialog.ChainIntroduceDialog;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;

import java.util.List;

public class CourseTeacherFragment extends AppBaseFragment {
    @BindView(R.id.recycler)
    public ListView mListView;
    /**
     * Header image; set only when initHeadView adds the header.
     */
    ImageView evaluateIvJieshao;
    /**
     * Teachers from the last loadData; null before then, which both initData and initHeadView
     * check.
     */
    private List<TeacherBean> list;
    private CourseTeacherAdapter adapter;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    public static CourseTeacherFragment newInstance() {
        return new CourseTeacherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.course_teacher_list, container, false);
        root.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(),
                R.color.content_bg));
        unBind = ButterKnife.bind(this, root);
        setMainView(root);
        setPaddingTop(BaseUtil.dip2px(130));
        return root;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    protected void initData() {
        adapter = new CourseTeacherAdapter(getActivity());
        // The header goes in before setAdapter, which older platform versions require for
        // addHeaderView.
        initHeadView(mListView);
        mListView.setAdapter(adapter);
        if (list != null)
            adapter.notifyDataSetChanged(list);
        mListView.setFocusable(false);
    }

    protected void initHeadView(ListView listView) {
        // With no teachers there is nothing to check, so no header is added.
        if (list == null || list.size() == 0) return;
        boolean isNotExit = linkVisable(list);
        // block_switch must be exactly "1"; a null or empty value keeps the header off.
        if (!TextUtils.isEmpty(BaseApplication.block_switch)&& BaseApplication.block_switch.equals("1")&&!isNotExit) {     //老师介绍
            View headView = LayoutInflater.from(getContext())
                    .inflate(R.layout.comment_list_head_view, null);
            evaluateIvJieshao = (ImageView) headView.findViewById(R.id.evaluate_iv_jieshao);
            evaluateIvJieshao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ChainIntroduceDialog(getActivity());
                }
            });
            listView.addHeaderView(headView);
        }
    }

    /**
     * Ignored when detached. A null or empty list shows the empty page even before initData has
     * run. A non-empty list fills the adapter only if it exists; otherwise initData uses the
     * stored list.
     */
    public void loadData(List<TeacherBean> listData) {
        if (!isAdded()) return;
        list = listData;
        if (listData == null || listData.size() == 0) {
            mEmptyLoading.showEmptyPage("暂无老师介绍", R.drawable.empty_user_icon);
            isNullView(true);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged(listData);
            isNullView(false);
        }
    }

    /**
     * Returns false as soon as one teacher has any of college, education_str, degree or
     * professional_title non-empty. It returns true when every field is empty for every teacher,
     * and also for an empty list. Each teacher's education_info must be non-null.
     */
    private boolean linkVisable(List<TeacherBean> list) {
        for (TeacherBean bean : list) {
            EducationInfo eduInfo = bean.education_info;
            if (!TextUtils.isEmpty(eduInfo.college) || !TextUtils.isEmpty(eduInfo.education_str) || !TextUtils.isEmpty(eduInfo.degree)
                    || !TextUtils.isEmpty(eduInfo.professional_title))
                return false;
        }
        return true;
    }

}
