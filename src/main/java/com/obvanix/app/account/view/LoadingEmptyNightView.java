/*
 * A FrameLayout that inflates one layout holding a progress bar, an image, a message and a corner
 * button, and switches between loading, network-error and empty states by toggling their
 * visibility. Each show method hides or reveals each part, and a state's image persists into the
 * next call when it does not replace it.
 */
package com.obvanix.app.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageBgView;

public class LoadingEmptyNightView extends FrameLayout {

    private ColorImageBgView mEmptyImg;
    private TextView mEmptyText;
    private CornerButton mEmtpyBtn;
    private ProgressBar mPbLoading;

    public LoadingEmptyNightView(Context context) {
        this(context, null);
    }

    public LoadingEmptyNightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingEmptyNightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("WrongViewCast")
    public void init() {
        // Because this view is passed as the root, the layout's children are attached to this
        // FrameLayout and the returned rootView is this view itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_emptynight, this);
        mEmptyImg = rootView.findViewById(R.id.empty_text_img);
        mEmptyText = rootView.findViewById(R.id.empty_text);
        mEmtpyBtn = rootView.findViewById(R.id.empty_btn);
        mPbLoading = rootView.findViewById(R.id.pb_loading);
    }

    /**
     * This method does not set this view's own visibility, unlike showEmptyPage and showLoading.
     * The caller must already have made it visible.
     */
    public void showNetErrorPage(String btnText, final CornerBtnClick cornerBtnClick) {
        mPbLoading.setVisibility(GONE);
        mEmptyImg.setVisibility(VISIBLE);
        mEmptyImg.setImageResource(R.drawable.new_netcrashicon);
        mEmptyText.setVisibility(VISIBLE);
        mEmptyText.setText("网络出错了，请检查网络连接!");
        // A null btnText hides the button. Otherwise the button shows the text and forwards each
        // click to cornerBtnClick.
        if (btnText == null) {
            mEmtpyBtn.setVisibility(GONE);
        } else {
            mEmtpyBtn.setVisibility(VISIBLE);
            mEmtpyBtn.setText(btnText);
            mEmtpyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    cornerBtnClick.onClick();
                }
            });
        }
    }

    public void showNetErrorPage() {
        showNetErrorPage(null, null);
    }

    /**
     * imgId chooses the image. For example, after showNetErrorPage, calling showEmptyPage("x")
     * passes 0, so the network-crash icon stays on screen beside the new text.
     */
    public void showEmptyPage(String emptyTxt, String btnText, int imgId, final CornerBtnClick cornerBtnClick) {
        this.setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        mEmptyImg.setVisibility(VISIBLE);
        mEmptyText.setVisibility(VISIBLE);
        mEmptyText.setText(emptyTxt);
        // -1 hides the image, 0 keeps the current one
        if (imgId == -1) {
            mEmptyImg.setVisibility(GONE);
        } else if (imgId != 0) {
            // This state sets its image through ColorImageBgView.setAttrImageResource, while the
            // network-error state uses setImageResource.
            mEmptyImg.setAttrImageResource(imgId);
        }
        if (btnText == null) {
            mEmtpyBtn.setVisibility(GONE);
        } else {
            mEmtpyBtn.setVisibility(VISIBLE);
            mEmtpyBtn.setText(btnText);
            mEmtpyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    cornerBtnClick.onClick();
                }
            });
        }
    }

    public void showEmptyPage(String emptyTxt) {
        // This overload passes imgId 0, so it keeps whatever image is already set, and passes a
        // null button text, so the button is hidden.
        showEmptyPage(emptyTxt, null, 0, null);
    }

    public void showEmptyPage(String emptyTxt, int imgId) {
        showEmptyPage(emptyTxt, null, imgId, null);
    }

    /**
     * The image and the button are hidden and the spinner is shown. A null loadingTxt hides the
     * message; otherwise the message shows that text under the spinner.
     */
    public void showLoading(String loadingTxt) {
        this.setVisibility(VISIBLE);
        mPbLoading.setVisibility(VISIBLE);
        mEmptyImg.setVisibility(GONE);
        mEmtpyBtn.setVisibility(GONE);
        if (loadingTxt == null) {
            mEmptyText.setVisibility(GONE);
        } else {
            mEmptyText.setVisibility(VISIBLE);
            mEmptyText.setText(loadingTxt);
        }
    }

    public void showLoading() {
        showLoading(null);
    }

    /**
     * This callback runs when the corner button is tapped in the error or empty state.
     */
    public interface CornerBtnClick {
        void onClick();
    }
}
