/*
 * Shows a tip image in a full-screen, no-title dialog that closes when its display_papers_lin
 * container is tapped. Both constructors store their fields before setTheme and findViewById run,
 * because those methods read gravity and marginTop; the five-argument form leaves marginTop at 0.
 * The image is positioned inside its LinearLayout parent by gravity and a top margin rather than
 * resized, and setImageView sets its background.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvanix.app.account.R;

public class HintWrapDialog extends Dialog implements View.OnClickListener {
    private ImageView mImageView;
   private int gravity;
   private int marginTop;
   private boolean land;

    public HintWrapDialog(Context context, int theme, int gravity, boolean ratioMode,boolean land) {
        super(context, theme);
        this.land=land;
        this.gravity=gravity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme();
        setContentView(R.layout.dialog_display_papers_warp_tip);
        this.setCanceledOnTouchOutside(false);
        findViewById(ratioMode);
    }

    /**
     * marginTop is in pixels, since it goes straight into topMargin.
     */
    public HintWrapDialog(Context context, int theme, int gravity, boolean ratioMode, boolean land, int marginTop) {
        super(context, theme);
        this.land=land;
        this.gravity=gravity;
        this.marginTop=marginTop;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme();
        setContentView(R.layout.dialog_display_papers_warp_tip);
        this.setCanceledOnTouchOutside(false);
        findViewById(ratioMode);
    }

    private void findViewById(boolean ratioMode) {
        LinearLayout linearLayout = findViewById(R.id.display_papers_lin);
        mImageView = findViewById(R.id.imageView_chapter_tip);
        linearLayout.setOnClickListener(this);
        // The cast requires the image's parent in this layout to be a LinearLayout, or it throws
        // ClassCastException. The same gravity places both the window and the image within its
        // container.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.topMargin=marginTop;
        layoutParams.gravity=gravity;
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
        // The constructors call setCanceledOnTouchOutside(false) after this, so the true set here
        // does not last.
        this.setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(gravity);
    }

}
