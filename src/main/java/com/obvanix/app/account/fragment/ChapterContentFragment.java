/*
 * Shows Chapter items in a ListView through a ChapterBasicAdapter built from the two newInstance
 * arguments. The adapter is created only on first visibility, while loadData can arrive before or
 * after that: it stores the list and scroll index and fills the list at once only if the fragment
 * is added and visible. When data came first, initData fills from the stored list, and later
 * visibility only refreshes the adapter.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ChapterBasicAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChapterContentFragment extends AppBaseFragment {

    private int param1;
    private String param2;
    @BindView(R.id.mh_drag)
    public ListView mRecycler;

    private ChapterBasicAdapter adapter;
    private List<Chapter> list;
    private int index;

    public static ChapterContentFragment newInstance(int param1, String param2) {
        ChapterContentFragment fragment = new ChapterContentFragment();
        Bundle args = new Bundle();
        args.putInt("Param1", param1);
        args.putString("Param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments without a null check, so it relies on creation through newInstance.
        param1 = getArguments().getInt("Param1");
        param2 = getArguments().getString("Param2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list, container, false);
        view.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.content_bg));
        // Binds mRecycler through ChapterContentFragment_ViewBinding and keeps the returned
        // Unbinder in the inherited unBind field.
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        // The adapter receives param2 before param1, the reverse of the newInstance order,
        // followed by an empty string.
        adapter = new ChapterBasicAdapter(getActivity(),param2,param1,"");
        mRecycler.setDividerHeight(0);
        mRecycler.setAdapter(adapter);
        // Fills data that loadData stored before the adapter existed.
        if (list != null) {
            fillData();
        }
    }

    /**
     * Loads without restoring a scroll position, because index 0 is never applied.
     */
    public void loadData(CopyOnWriteArrayList<Chapter> data){
        loadData(data, 0);
    }

    private void fillData(){
        if (adapter != null) adapter.notifyDataSetChanged(list);
        // Index 0 is skipped, so the list stays at its current position.
        if (mRecycler != null && index != 0) mRecycler.setSelection(index);
    }

    public void loadData(CopyOnWriteArrayList<Chapter> data,int index) {
        this.list = data;
        this.index = index;
        // When the fragment is not added and visible, the data waits in list and index until
        // initData runs.
        if (isAdded() && isVisible()) fillData();
    }

}
