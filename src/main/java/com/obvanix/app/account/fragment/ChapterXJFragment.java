/*
 * Shows the hosting ChapterPlayActivity's chapter list as a semi-transparent, full-height panel on
 * the right side of the screen. onCreate reads the recording flag and onCreateView inflates the
 * list and the close label. onActivityCreated then fills the list from the activity and scrolls to
 * the current chapter. A SpeedCheckEvent handled on the main thread scrolls smoothly to the
 * event's index and refreshes the rows.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.adapter.ChapterXJAdapter;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

public class ChapterXJFragment extends BetterDialogFragment {

   /**
    * Set in onCreateView, so initData runs only from onActivityCreated, after the view exists.
    */
   public ListView mRecycler;
    private TextView mTvKb;
    /**
     * Position of the current chapter in list; stays 0 when list or the current chapter is null,
     * and is -1 when indexOf finds no match.
     */
    private int index;
    private List<Chapter> list;
    private ChapterXJAdapter adapter;
    private boolean isRecording;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(0, android.R.style.Theme_NoTitleBar_Fullscreen);
        if(getArguments() != null){
            // Missing arguments or a missing key leave isRecording false.
            isRecording = getArguments().getBoolean("isRecording", false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dfragment_xj, container, false);
        mRecycler = (ListView) view.findViewById(R.id.normal_recycler);
        mTvKb = (TextView) view.findViewById(R.id.tv_kebiao);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // On a 1080 px wide screen the panel is 1080 * 0.382 = 412.56, truncated to 412 px.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            params.gravity = Gravity.RIGHT;
            params.alpha = 0.8f;//透明度
            params.width = (int) (BaseUtil.getScreenWidth(mActivity)*0.382);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);//触摸dialog意外的地方可以取消dialog
            dialog.getWindow().setWindowAnimations(R.style.right_to_leftdialog);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {

        adapter = new ChapterXJAdapter(getActivity(), isRecording);
        mRecycler.setDividerHeight(0);
        mRecycler.setAdapter(adapter);
        // The host must be a ChapterPlayActivity, or these casts throw ClassCastException; indexOf
        // finds the current chapter through equals.
        list = ((ChapterPlayActivity)mActivity).getList();
        if(list != null && ((ChapterPlayActivity)mActivity).getMCurrentChapter() != null)
            index = list.indexOf( ((ChapterPlayActivity)mActivity).getMCurrentChapter());
        // No scroll when indexOf returned -1; an index left at 0 by a null current chapter scrolls
        // to the top.
        if(list != null && index!=-1 && index < list.size())
            mRecycler.setSelection(index);//滚动到当前
        adapter.notifyDataSetChanged(list);
        mTvKb.setOnClickListener(view -> {
            // Dismisses even if the host has already saved its state, where a plain dismiss would
            // throw.
            dismissAllowingStateLoss();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpeedCheckEvent changeFragEvent) {
        // Drops the event once the host activity is gone, and skips the steps whose view or
        // adapter is not created yet.
        if (BaseUtil.isDestroyed(mActivity))
            return;
        if(mRecycler!=null)
            setCurrentIndex(changeFragEvent.index);
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    public void setCurrentIndex(int i){
        // Skips -1 and any position at or past the end, e.g. i = 5 with 5 chapters.
        if(list != null && i!=-1 && i<list.size())
            mRecycler.smoothScrollToPosition(i);
    }

    @Nullable
    public static ChapterXJFragment newInstance(boolean isRecording) {
        ChapterXJFragment fragment = new ChapterXJFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecording", isRecording);
        fragment.setArguments(bundle);
        return fragment;
    }
}
