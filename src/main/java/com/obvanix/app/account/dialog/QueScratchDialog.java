/*
 * Provides a full-screen scratch pad that slides in from the right. A PaletteView wider than the
 * screen sits in a scroll view, with undo, redo, clear and close buttons above it. The palette
 * reports history changes through the Callback interface; onUndoRedoStatusChanged then enables the
 * buttons and picks day or night icons from BG_THEME. updateView applies the theme's header and
 * ink colors and redraws from a path, and every dismissal saves the drawing. A one-time hint image
 * stays visible until tapped, after which a preference keeps it hidden.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.view.scratch.CustomScrollView;
import com.obvanix.app.account.view.scratch.PaletteView;

/*
** 草稿区dialog
 */
public class QueScratchDialog extends Dialog implements View.OnClickListener, PaletteView.Callback {

    ImageView mUndoView, mRedoView, mClear;
    ImageView mClose;
    ImageView firstnoticeIm;
    private View view;
    LinearLayout layoutTop;
    private Context mContext;
    PaletteView mPaletteView;
    FrameLayout layoutMain;

    CustomScrollView myCustomScrollView;

    private String TAG = QueScratchDialog.class.getName();

    public QueScratchDialog(@NonNull Context context) {
        super(context, R.style.que_scratch_upgrade_dialog);
        this.mContext = context;
        // Window setup comes first. initView must run before the callback is registered, because
        // it is what finds mPaletteView.
        setTheme();
        setCanceledOnTouchOutside(true);
        initView(context);
        mPaletteView.setCallback(this);
        // Both history buttons start disabled until the callback or updateView refreshes them from
        // the palette.
        mUndoView.setEnabled(false);
        mRedoView.setEnabled(false);
        // The hint shows while the IS_IN_SCRTCH preference is false; tapping the hint stores true.
        if (!MySharedPreferences.getInstance().getBoolean("IS_IN_SCRTCH", false)) {
            firstnoticeIm.setVisibility(View.VISIBLE);
        } else {
            firstnoticeIm.setVisibility(View.GONE);
        }
        setContentView(view);
        // Saving on dismiss covers every exit path: the close button, an outside tap and
        // cancelling all end in dismiss.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mPaletteView.save();//视图保存
            }
        });

    }

    /*
    ** 设置当前的主题
    */
    public void updateView(String path) {
        // BG_THEME 0 and 2 give a light or eye-care header with black ink (0xFF000000); any other
        // value gives the night header with gray ink (0xFF666666). In each branch the ink color is
        // set before reDrawByPath. The closing refresh makes the buttons match the history after
        // the redraw.
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 0) {
            layoutTop.setBackgroundColor(ContextCompat.getColor(mContext, R.color.head_bg_white));
            mClose.setImageResource(R.drawable.icon_close_bg);
            if (mPaletteView != null) {
                mPaletteView.setmPaintColor(0xFF000000);
                mPaletteView.reDrawByPath(path);
            }
        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2) {
            layoutTop.setBackgroundColor(ContextCompat.getColor(mContext, R.color.head_bg_eye));
            mClose.setImageResource(R.drawable.icon_close_bg);
            if (mPaletteView != null) {
                mPaletteView.setmPaintColor(0xFF000000);
                mPaletteView.reDrawByPath(path);
            }
        } else {
            layoutTop.setBackgroundColor(ContextCompat.getColor(mContext, R.color.head_bg_night));
            mClose.setImageResource(R.drawable.icon_close_bgnight);
            if (mPaletteView != null) {
                mPaletteView.setmPaintColor(0xFF666666);
                mPaletteView.reDrawByPath(path);
            }
        }
        onUndoRedoStatusChanged();
    }

    /**
     * Full-screen window with no decor padding, the right-to-left animation style and hardware
     * acceleration for the drawing surface.
     */
    public void setTheme() {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.right_to_leftdialog);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.activity_scratch, null);
        mUndoView = view.findViewById(R.id.undo);
        mRedoView = view.findViewById(R.id.redo);
        mClear = view.findViewById(R.id.clear);
        mClose = view.findViewById(R.id.iv_dialog_close);
        layoutTop = view.findViewById(R.id.dialog_top_view);
        mPaletteView = view.findViewById(R.id.palette);
        firstnoticeIm = view.findViewById(R.id.firstnotice_im);
        myCustomScrollView = view.findViewById(R.id.my_custom_scrollview);
        // The scroll view draws through its own hardware layer.
        myCustomScrollView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        layoutMain = view.findViewById(R.id.fl_main);

        mUndoView.setOnClickListener(this);
        mRedoView.setOnClickListener(this);
        firstnoticeIm.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mClose.setOnClickListener(this);
        initPaleView();
    }

    /**
     * Makes the palette one and a half screens wide and one screen tall, so a 1080-pixel-wide
     * screen gets 1080 + 540 = 1620 pixels to scroll across. The palette's parent must be a
     * LinearLayout and mContext an Activity.
     */
    private void initPaleView() {
        if (mPaletteView != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mPaletteView.getLayoutParams();
            linearParams.width = BaseUtil.getScreenWidth((Activity) mContext) + BaseUtil.getScreenWidth((Activity) mContext) / 2;
            linearParams.height = BaseUtil.getScreenHeight((Activity) mContext);
            mPaletteView.setLayoutParams(linearParams);
        }
    }

    /**
     * Clear is enabled whenever the palette has content; undo and redo follow the palette's
     * history. Each button then gets an active or greyed icon, with day icons for BG_THEME 0 and 2
     * and night icons otherwise.
     */
    @Override
    public void onUndoRedoStatusChanged() {
        mUndoView.setEnabled(mPaletteView.canUndo());
        mRedoView.setEnabled(mPaletteView.canRedo());
        mClear.setEnabled(!mPaletteView.hasNoContent());
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 0 || MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2) {
            if (!mPaletteView.hasNoContent()) {
                mClear.setImageResource(R.drawable.icon_delete_bg);
            } else {
                mClear.setImageResource(R.drawable.icon_delete_bg_un);
            }
            if (mPaletteView.canUndo()) {
                mUndoView.setImageResource(R.drawable.icon_back_bg);
            } else {
                mUndoView.setImageResource(R.drawable.icon_back_bg_un);
            }
            if (mPaletteView.canRedo()) {
                mRedoView.setImageResource(R.drawable.icon_reback_bg);
            } else {
                mRedoView.setImageResource(R.drawable.icon_reback_bg_un);
            }
        } else {
            if (!mPaletteView.hasNoContent()) {
                mClear.setImageResource(R.drawable.icon_delete_bgnight);
            } else {
                mClear.setImageResource(R.drawable.icon_delete_bgnight_un);
            }
            if (mPaletteView.canUndo()) {
                mUndoView.setImageResource(R.drawable.icon_back_bgnight);
            } else {
                mUndoView.setImageResource(R.drawable.icon_back_bgnight_un);
            }
            if (mPaletteView.canRedo()) {
                mRedoView.setImageResource(R.drawable.icon_reback_bgnight);
            } else {
                mRedoView.setImageResource(R.drawable.icon_reback_bgnight_un);
            }
        }
    }

    /**
     * Routes toolbar taps by view id. Undo, redo and clear act on the palette, and close
     * dismisses, which also saves. The hint tap hides the hint and stores the flag, so later
     * dialogs start without it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.undo:
                mPaletteView.undo();
                break;
            case R.id.redo:
                mPaletteView.redo();
                break;
            case R.id.clear:
                mPaletteView.clear();
                break;
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.firstnotice_im:
                firstnoticeIm.setVisibility(View.GONE);
                MySharedPreferences.getInstance().putBoolean("IS_IN_SCRTCH", true);
            default:
                break;
        }
    }

}
