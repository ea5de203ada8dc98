/*
 * Shows a course plan in an expandable list through OutLineAdapter, with every stage expanded. The
 * plan must be set through init before onActivityCreated runs; without it the page keeps only its
 * bare layout.
 */
package com.obvanix.app.account.module.meiti.listen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.studyplan.OutLineAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.VipOutLineInfo;

import java.util.List;

/**
 * The "授课安排" page of a VIP class space (MeitiListenFragment): the course plan's stages, all
 * opened, as OutLineActivity shows them.
 */
public class MeitiListenPlayFragment extends AppBaseFragment {

    private List<VipOutLineInfo.DetailBean> coursePlan;

    /**
     * The plan to show; given before the page is added.
     */
    public void init(List<VipOutLineInfo.DetailBean> coursePlan) {
        this.coursePlan = coursePlan;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meiti_listen_play, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the plan is null, because init was not called, the list gets no adapter and stays
        // empty.
        if (coursePlan == null) return;
        ExpandableListView listView = getView().findViewById(R.id.elv_course_plan);
        OutLineAdapter adapter = new OutLineAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged(coursePlan);
        // Each group index from 0 to size-1 is expanded, so a plan of three stages opens groups 0,
        // 1 and 2, and an empty plan expands none.
        for (int i = 0; i < coursePlan.size(); i++) {
            listView.expandGroup(i);
        }
    }
}
