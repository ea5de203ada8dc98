/*
 * Right-side panel dialog that lists unwatched time ranges and hands the start of the chosen range
 * back to the caller. loadData turns each row of unwatch_list into a TimeStr and keeps the
 * caller's listener. onCreateDialog sizes the window, wires up the views and calls initData, which
 * builds the adapter and shows the stored list. Data passed before the dialog exists appears
 * through initData, and later calls to loadData refresh the adapter directly. A tip panel shows
 * until its button is tapped, and that choice is saved under "nosee_tips" in the "showTip"
 * preferences.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.BetterDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.UnWatchProgressList;
import com.obvanix.app.account.dialog.NoSeeAdapter;
import com.obvanix.app.account.dialog.TimeStr;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;

public class ChapterNoSeeFragment extends BetterDialogFragment {
    public RecyclerView recyclerview;
    private ItemListener listener;
    private ArrayList<TimeStr> array;
    private NoSeeAdapter adapter;
    private View mLinearInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen, no-title style must be set in onCreate, before onCreateDialog builds
        // the dialog.
        setStyle(0, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        dialog.setContentView(R.layout.chapter_nosee);
        //设置window属性
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.RIGHT;
        // The panel takes 0.382 of the screen width and the cast truncates; for example, a 1080 px
        // screen gives 412 px.
        lp.width = (int) (BaseUtil.getScreenWidth(mActivity) * 0.382);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.right_to_leftdialog);

        recyclerview = dialog.findViewById(R.id.recyclerview);
        mLinearInfo = dialog.findViewById(R.id.ll_intro);
        View mTvInfo = dialog.findViewById(R.id.tv_iknow);
        mTvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the flag stops initData from showing the tip the next time the dialog
                // opens.
                getActivity().getSharedPreferences("showTip", Context.MODE_PRIVATE).edit().putBoolean("nosee_tips", true).apply();
                mLinearInfo.setVisibility(View.GONE);
            }
        });

        TextView textView = dialog.findViewById(R.id.tv_kebiao);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initData();
        return dialog;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        SharedPreferences preferences = getActivity().getSharedPreferences("showTip", Context.MODE_PRIVATE);
        // Defaults to false, so the tip appears until the flag has been saved once.
        if (!preferences.getBoolean("nosee_tips", false)) {
            mLinearInfo.setVisibility(View.VISIBLE);
        }
        adapter = new NoSeeAdapter(getActivity(), new ItemListener() {
            @Override
            public void onSelectItems(int selectedPosition) {
                super.onSelectItems(selectedPosition);
                // Maps the clicked row back to its TimeStr, passes that entry's getBegin value to
                // the caller's listener, then closes the dialog; this relies on loadData having
                // set both listener and array.
                listener.onSelectItems(array.get(selectedPosition).getBegin());
                dismiss();
            }
        }, "land");
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setHasFixedSize(true);
        adapter.notifyDataSetChanged(array);
    }

    public void loadData(UnWatchProgressList unWatchProgressList, ItemListener itemListener) {
        listener = itemListener;
        array = new ArrayList<>();
        // Each row's first two entries build one TimeStr, and each call replaces the previous list
        // with a new one.
        for (int i = 0; i < unWatchProgressList.unwatch_list.length; i++) {
            array.add(new TimeStr(unWatchProgressList.unwatch_list[i][0], unWatchProgressList.unwatch_list[i][1]));
        }
        // The adapter is null until onCreateDialog has run, and initData then shows this array
        // instead.
        if (array != null && adapter != null)
            adapter.notifyDataSetChanged(array);
    }
}
