/*
 * Shows a full-screen dialog that plays two frame animations, one on a background image and one on
 * a foreground image. Back presses and outside touches do not close it. showAnimation shows the
 * dialog and starts both animations, and a tap on either image dismisses it only after 2000 ms
 * have passed since that start. On dismissal the supplied listener receives onOutCancel and both
 * animations are stopped.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.OnDialogListener;

public class DialogCaiDan extends Dialog {
    @BindView(R.id.iv_cai)
    ImageView ivCai;
    @BindView(R.id.iv_cai_bg)
    ImageView ivCaiBg;
    Activity activity;
    Handler delayHandler;
    AnimationDrawable drawableCai, drawableCaiBg;
    boolean isCancel; //是否可以取消弹窗
    OnDialogListener dialogListener;

    public DialogCaiDan(Activity activity, OnDialogListener dialogListener) {
        super(activity, R.style.upgrade_fill_dialog);
        this.activity = activity;
        this.dialogListener = dialogListener;
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cai_dan);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Binding runs after setContentView so the image views exist, and before initAnima, which
        // reads them.
        ButterKnife.bind(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the foreground's one-shot flag before the listener receives onOutCancel
                // and the animations are stopped.
                drawableCai.setOneShot(false);
                dialogListener.onOutCancel();
                stopAnimation();
            }
        });
        initAnima();
    }

    public void showAnimation() {
        show();
        startAnimation();
    }

    private void initAnima() {
        ivCaiBg.setBackgroundResource(R.drawable.anima_coupon_cai_bg);
        // The cast requires both drawable resources to be animation lists. Both references are
        // kept so that start and stop can reach them.
        drawableCaiBg = (AnimationDrawable) ivCaiBg.getBackground();
        ivCai.setBackgroundResource(R.drawable.anima_coupon_cai);
        drawableCai = (AnimationDrawable) ivCai.getBackground();
        ivCaiBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancel)
                    dismiss();
            }
        });
        ivCai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancel)
                    dismiss();
            }
        });
    }

    private void stopAnimation() {
        if (drawableCaiBg.isRunning()) {
            drawableCaiBg.stop();
        }
        if (drawableCai.isRunning()) {
            drawableCai.stop();
        }
    }

    private void startAnimation() {
        // The 2000 ms lock is armed before the animations start, so a tap during the opening
        // frames is ignored.
        initCancelTime();
        if (drawableCaiBg != null && !drawableCaiBg.isRunning()) {
            drawableCaiBg.start();
        }
        if (drawableCai != null && !drawableCai.isRunning()) {
            drawableCai.start();
        }
        // Set after start, so the foreground plays its frames once and then stops, while the
        // background keeps its own setting.
        drawableCai.setOneShot(true);
    }

    private void initCancelTime() {
        // Resetting the flag to false makes each showAnimation call start a new lock, and every
        // call posts another delayed task on the handler.
        isCancel = false;
        if (delayHandler == null) {
            // The no-argument Handler binds to the calling thread's looper, so the flag is set on
            // the thread that started the animation.
            delayHandler = new Handler();
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isCancel = true;
            }
        }, 2000);
    }
}
