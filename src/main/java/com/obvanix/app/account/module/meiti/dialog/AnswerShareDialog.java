/*
 * Builds the result dialog from values given through setType before it is shown. The right-answer
 * count and the diamond award fill two text lines, and the share and diamond buttons are hidden
 * for homework. Each of those two buttons reports its fixed position to the ItemListener through
 * choice, while the close button only dismisses the dialog.
 */
package com.obvanix.app.account.module.meiti.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;

/**
 * Shown after a paper is handed in: how many answers were right and the diamonds they earned.
 * "分享成绩" reports 1 to the listener, "钻石有什么用？" reports 2, "收下" closes it; after
 * homework (isWork) only the award and "收下" are shown.
 */
public class AnswerShareDialog extends BetterDialogFragment {
    private ItemListener listener;
    private int rightCnt;
    private int award;
    private boolean isWork;

    /**
     * The three-argument form is the non-homework case, so both extra buttons stay visible.
     */
    public void setType(ItemListener listener, int rightCnt, int award) {
        setType(listener, rightCnt, award, false);
    }

    public void setType(ItemListener listener, int rightCnt, int award, boolean isWork) {
        this.listener = listener;
        this.rightCnt = rightCnt;
        this.award = award;
        this.isWork = isWork;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which happens after onCreate, so the
        // theme is set here.
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Colour 0 makes the window background transparent, so the layout's own shape shows
            // instead of the theme's panel.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Below, an award of 5 reads "获得 5 钻石", while an award of 0 or less shows the
        // encouragement line instead.
        View view = inflater.inflate(R.layout.dialog_answer_share, container, false);
        ((TextView) view.findViewById(R.id.tv_answer_share_title)).setText("本次答对 " + rightCnt + " 题");
        ((TextView) view.findViewById(R.id.tv_answer_share_award)).setText(
                award > 0 ? "获得 " + award + " 钻石" : "继续加油，答对就有钻石奖励");
        View share = view.findViewById(R.id.btn_answer_share);
        View diamond = view.findViewById(R.id.btn_answer_diamond);
        share.setVisibility(isWork ? View.GONE : View.VISIBLE);
        diamond.setVisibility(isWork ? View.GONE : View.VISIBLE);
        share.setOnClickListener(choice(1));
        diamond.setOnClickListener(choice(2));
        view.findViewById(R.id.btn_answer_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Makes a click handler that reports position; if the listener is null, as when setType was
     * never called, the click does nothing.
     */
    private View.OnClickListener choice(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectItems(position);
                }
            }
        };
    }
}
