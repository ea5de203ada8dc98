/*
 * Shows a tip image in a no-title dialog that closes when its display_papers_lin container is
 * tapped. The constructor stores gravity before setTheme reads it, sets the window to full width
 * and content height, then inflates the layout and sizes the image view. setImageView sets a
 * drawable resource as the image's background and can be called once construction has returned.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;

public class HintDialog extends Dialog implements View.OnClickListener {
    private ImageView mImageView;
    private int gravity;
    private boolean land;
    private Context context;

    /**
     * ratioMode 图片模式 false为16比9
     */
    public HintDialog(Context context, int theme, int gravity, boolean ratioMode,boolean land) {
        super(context, theme);
        this.land=land;
        this.gravity=gravity;
        this.context=context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme();
        setContentView(R.layout.dialog_display_papers_tip);
        // This runs after setTheme, so its false overrides the true set there, and outside taps do
        // not close the dialog.
        this.setCanceledOnTouchOutside(false);
        findViewById(ratioMode);
    }

    private void findViewById(boolean ratioMode) {
        LinearLayout linearLayout = findViewById(R.id.display_papers_lin);
        mImageView = findViewById(R.id.imageView_chapter_tip);
        linearLayout.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        if(!ratioMode){ //16比9
            // The context is cast to Activity, so any other Context throws ClassCastException. In
            // this branch the height is the width times 0.5714286; for example, a 1080 px wide
            // screen gives 1080 by 617.
            layoutParams.width=BaseUtil.getScreenWidth((Activity) context);
            layoutParams.height = (int) (BaseUtil.getScreenWidth((Activity) context)*0.5714286f);
        }else{
            // With land true the screen's width and height are swapped, so a screen measured as
            // 1080 by 1920 yields 1920 by 1080; with land false they are used as measured.
            layoutParams.width = !land ? BaseUtil.getScreenWidth((Activity)context) : BaseUtil.getScreenHeight((Activity) context);
            layoutParams.height = land ? BaseUtil.getScreenWidth((Activity) context) : BaseUtil.getScreenHeight((Activity) context);
        }

        mImageView.setLayoutParams(layoutParams);

    }

    public void setImageView(int image) {
        mImageView.setBackgroundResource(image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.display_papers_lin:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setTheme() {
        this.setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        // Zero decor padding lets the MATCH_PARENT width reach the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(gravity);
    }

}
