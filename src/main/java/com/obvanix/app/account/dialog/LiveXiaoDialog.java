/*
 * Full-screen dialog announcing a free material giveaway from a LiveXiaoNengBean. Each constructor
 * sets the window up, fills the content and shows itself, so callers never call show(). Fifteen
 * seconds after opening, a delayed message disables the button and switches its text to the "all
 * claimed" label; the button otherwise just closes the dialog.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.socket.bean.LiveXiaoNengBean;
import com.obvanix.app.account.util.WeakHandler;

public class LiveXiaoDialog extends Dialog {

    @BindView(R.id.btn_bottom_buy)
    Button buttonOk;

    @BindView(R.id.dialog_xiao_tv_content)
    TextView textName;

    LiveXiaoNengBean liveXiaoNengBean;
    /**
     * Chooses the alternate layout that has its own close control; the two-argument constructor
     * leaves it false.
     */
    boolean isGrensee;

    /**
     * Any message marks the offer as claimed; only the delayed message sent from initView is
     * posted here.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            buttonOk.setEnabled(false);
            buttonOk.setTextColor(ContextCompat.getColor(getContext(), R.color.center_gray_color));
            buttonOk.setText("已领完");
            return false;
        }
    });

    public LiveXiaoDialog(@NonNull Context context, LiveXiaoNengBean bean) {
        super(context, R.style.LocaticonDialogStyle);
        // The title feature must be requested before setContentView in initView, which is why it
        // runs first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setCanceledOnTouchOutside(true);
        liveXiaoNengBean = bean;
        initView();
        show();
    }

    public LiveXiaoDialog(@NonNull Context context, LiveXiaoNengBean bean,boolean isGrensee) {
        super(context, R.style.LocaticonDialogStyle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setCanceledOnTouchOutside(true);
        // Set before initView because that method reads it to choose the layout.
        this.isGrensee=isGrensee;
        liveXiaoNengBean = bean;
        initView();
        show();
    }


    private void initView() {
        View view;
        if(isGrensee) {
            view = getLayoutInflater().inflate(R.layout.dialog_room_xiao_view, null, false);
            view.findViewById(R.id.ll_top_img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else{
            view = getLayoutInflater().inflate(R.layout.dialog_xiao_view, null, false);
        }
        setContentView(view);
        // Binding runs after setContentView so buttonOk and textName are found in the inflated
        // layout.
        ButterKnife.bind(this);
        buttonOk.setText("领取资料");
        buttonOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        buttonOk.setEnabled(true);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The default text is used unless template_str contains the {present_amount} placeholder,
        // which is then replaced with the amount.
        String templateStr = "免费赠送" + liveXiaoNengBean.present_amount + "份资料";
        //免费赠送{present_amount}份资料
        if (liveXiaoNengBean.template_str.contains("{present_amount}")) {
            templateStr = liveXiaoNengBean.template_str.replace("{present_amount}", liveXiaoNengBean.present_amount);
        }
        textName.setText(templateStr);
        // Starts the 15000 ms countdown after which the button is disabled.
        mHandler.sendEmptyMessageDelayed(1, 15000);

    }

}
