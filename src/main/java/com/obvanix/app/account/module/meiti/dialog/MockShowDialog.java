/*
 * Shows a fixed two-line notice that the mock exam has not started, so its questions can be
 * browsed but not yet answered. A single button dismisses it. The dialog style is set in onCreate,
 * and the window is stretched to full screen in onStart.
 */
package com.obvanix.app.account.module.meiti.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;

/**
 * Told on opening a mock exam before it starts: the questions can be read now and answered once
 * the exam opens.
 */
public class MockShowDialog extends BetterDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_double_message, container, false);
        ((TextView) view.findViewById(R.id.tv_message_top)).setText("模考尚未开始");
        ((TextView) view.findViewById(R.id.tv_message_bottom)).setText("开考前可以先浏览试题，开考后才能作答");
        view.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the tap close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Sizing is done in onStart, after the dialog's window is set up, and MATCH_PARENT in
            // both dimensions makes the layout fill the screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
