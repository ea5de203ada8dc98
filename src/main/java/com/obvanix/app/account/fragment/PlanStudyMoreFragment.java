/*
 * Shows a bottom-anchored "more" menu for the study-plan screen, and each button's click is
 * forwarded to the host through OnListener. onAttach requires the host context to implement that
 * interface, and onDetach drops the reference again. newInstance passes a flag that onCreate reads
 * and onActivityCreated uses to hide share, save and about. Each action button dismisses the sheet
 * before calling its listener method, and onStart pins the window full-width at the bottom of the
 * screen.
 */
package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.R;

public class PlanStudyMoreFragment extends BetterDialogFragment {

    private boolean bDetailNull;//学习详情是否为空，为空时隐藏分享、保存和关于
    private View rootView;

    /**
     * Set in onAttach and cleared in onDetach; the click handlers assume they run while the
     * fragment is attached, otherwise this would be null.
     */
    private OnListener onListener;

    public static PlanStudyMoreFragment newInstance(boolean bDetailNull){
        PlanStudyMoreFragment fragment = new PlanStudyMoreFragment();
        Bundle args = new Bundle();
        args.putBoolean("bDetailNull",bDetailNull);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the host at attach time makes a host that lacks OnListener fail immediately,
        // not on the first click.
        if (context instanceof OnListener) {
            onListener = (OnListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        if (getArguments() != null) {
            bDetailNull = getArguments().getBoolean("bDetailNull");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature is removed before content is set, and the transparent drawable lets
        // the layout's own background show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // One Back press dismisses on ACTION_DOWN and consumes it; all other key events
                // return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // To dismiss the fragment when the back-button is pressed.
                    dismiss();
                    return true;
                }
                // Otherwise, do nothing else
                else return false;

            }
        });

        rootView = inflater.inflate(R.layout.fragment_play_more, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the detail is empty, share, save and about are hidden; the change and cancel rows
        // are left untouched and keep their layout visibility.
        if(bDetailNull){
            rootView.findViewById(R.id.tv_planf_share).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_planf_save).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_planf_about).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.tv_planf_about).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_planf_share).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_planf_save).setVisibility(View.VISIBLE);
        }
        rootView.findViewById(R.id.tv_planf_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the host callback runs, so anything the host opens
                // appears with the sheet already closing. dismissAllowingStateLoss avoids an
                // exception if the activity has already saved its state.
                dismissAllowingStateLoss();
                onListener.share();
            }
        });
        rootView.findViewById(R.id.tv_planf_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                onListener.save();
            }
        });
        rootView.findViewById(R.id.tv_planf_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                onListener.change();
            }
        });
        rootView.findViewById(R.id.tv_planf_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                onListener.about();
            }
        });
        rootView.findViewById(R.id.tv_planf_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window only exists once the dialog has been created, so the null check guards the
        // layout calls.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dialogWidth = WindowManager.LayoutParams.MATCH_PARENT;
            int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full width, wrap-content height, bottom gravity and the up_dialog animation give the
            // bottom-sheet look; cancel on Back or an outside touch is enabled.
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.up_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Implemented by the host activity, with one method per action row.
     */
    public interface OnListener {
        void share();
        void save();
        void change();
        void about();
    }

}
