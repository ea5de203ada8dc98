/*
 * Shows a guide prompt as a dialog fragment without a title, and it closes when its "next" view is
 * tapped. onCreateView inflates the guide layout and keeps the "next" view. onViewCreated then
 * gives that view a click listener that dismisses the dialog. onStart sizes the window to the
 * screen width minus 52dp, with height wrapping its content.
 */
package com.obvanix.app.account.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;

/**
 * Describe:新手引导提示框
 */
public class DialogAllSubject extends BetterDialogFragment {


    /**
     * Set in onCreateView and used in onViewCreated, which the fragment lifecycle calls
     * afterwards.
     */
    private View nextView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before the dialog is created, which is why it runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss avoids an exception when the host's state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is no dialog when the fragment is shown as a plain embedded view, so sizing is
        // skipped then.
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Leaves 26dp of margin on each side of the screen.
            int width =BaseUtil.getScreenWidth(mActivity)-BaseUtil.dip2px(52);
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_allsubject_view_guide, container, true);
        nextView = view.findViewById(R.id.layout_my_custom_view_guide_next);
        return view;
    }
}
