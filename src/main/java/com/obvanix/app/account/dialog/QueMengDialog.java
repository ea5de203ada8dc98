/*
 * Shows a full-screen, untitled dialog holding one image that closes when the image or the outside
 * is tapped. Construction sets the content, binds fields with ButterKnife and shows the dialog at
 * once, so callers receive a visible dialog and may then reposition the image with setTheme.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/*
** 提示弹窗
 */
public class QueMengDialog extends Dialog {
    Activity activity;
    int resId;
    @BindView(R.id.que_meng_iv)
    ImageView mIvMeng;

    public QueMengDialog(Activity activity, int resId) {
        super(activity, R.style.upgrade_dialog);
        this.activity = activity;
        this.resId=resId;
        initView();
    }

    private void initView() {
        // This must precede setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_meng_view);
        setCanceledOnTouchOutside(true);
        // Binding runs after setContentView so the image view exists in the window.
        ButterKnife.bind(this);
        mIvMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A resId of 0 keeps the image defined in the layout.
        if(resId!=0){
            mIvMeng.setImageResource(resId);
        }
        show();
    }

    /*
    ** set提示地方
     */
    public void setTheme(int gravity,int marginLeft,int marginTop,int marginRight,int marginBottom){
        // Changes the image's margins in place, which requires its parent to be a LinearLayout,
        // and moves the window by gravity.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)mIvMeng.getLayoutParams();
        layoutParams.setMargins(marginLeft,marginTop,marginRight,marginBottom);
        getWindow().setGravity(gravity);
    }

}
