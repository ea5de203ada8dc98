/*
 * A dialog on the right side of the screen that lists the host activity's replays and scrolls to
 * the room being played. onCreateDialog sizes the window and builds the list, and then initData
 * takes the list and the room id from the host, which must be a GenBackActivity. setCurrentRoomId
 * can later scroll the list, once shown, to another room.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.adapter.VipRetryXjListAdapter;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

public class VipRetryXJFragment extends BetterDialogFragment {

    private VipRetryXjListAdapter adapter;
    private List<LiveInfo> list;
    private String courseId;
    public ListView mRecycler;

    public VipRetryXJFragment() {
    }

    public static VipRetryXJFragment newInstance(String param1, String param2, String param3) {
        VipRetryXJFragment fragment = new VipRetryXJFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("param3", param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BetterDialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Only param1 is read. It becomes courseId, which is passed on to the list adapter.
        if (getArguments() != null) {
            courseId = getArguments().getString("param1");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        dialog.setContentView(R.layout.dfragment_xj);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.RIGHT;
        // The panel takes 0.382 of the screen width at full height, anchored to the right. For
        // example, a 1080-pixel screen gives a width of 412 pixels.
        params.width = (int)(BaseUtil.getScreenWidth(mActivity) * 0.382);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.right_to_leftdialog);
        mRecycler = dialog.findViewById(R.id.recycler);
        // Tapping the tv_kebiao view closes the dialog.
        TextView kebiao = dialog.findViewById(R.id.tv_kebiao);
        kebiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initData();
        return dialog;
    }

    /** The room now playing: a shown list scrolls to it (when it opens, initData scrolls to the host's room). */
    public void setCurrentRoomId(String currentRoomId) {
        // Before the dialog is built, both fields are null and the call does nothing. The match
        // relies on LiveInfo's equals applied to a LiveInfo built from the room id alone, and an
        // unknown room leaves the scroll where it is.
        if (list != null && mRecycler != null) {
            int position = list.indexOf(new LiveInfo(currentRoomId));
            if (position != -1) {
                mRecycler.smoothScrollToPosition(position);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        adapter = new VipRetryXjListAdapter(getActivity(), courseId);
        mRecycler.setDividerHeight(0);
        mRecycler.setAdapter(adapter);
        // The cast throws ClassCastException if the host is any other activity. Nothing is shown
        // unless both the list and the host's room_id are non-null.
        list = ((GenBackActivity) mActivity).getListLiveInfos();
        if (list != null && ((GenBackActivity) mActivity).room_id != null) {
            adapter.notifyDataSetChanged(list);
            LiveInfo liveInfo = new LiveInfo(((GenBackActivity) mActivity).room_id);
            if (list.contains(liveInfo)) {
                int kin = list.indexOf(liveInfo);
                if (kin != -1) {
                    mRecycler.smoothScrollToPosition(kin);
                }
            }
        }

    }
}
