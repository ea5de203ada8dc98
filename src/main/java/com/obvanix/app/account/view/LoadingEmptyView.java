/*
 * A FrameLayout that shows a loading, network-error or empty state inside an inflated layout that
 * holds a spinner, an image, a message and a corner button. Every show method first returns
 * silently if the spinner reference is null. Each one then sets the visibility of every part and
 * clears any click listener on the message, except the CharSequence overload, which makes the
 * message the clickable element. The empty-state overloads reset the image to the default empty
 * icon before they apply imgId. isLoading reads the resulting state back.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;

public class LoadingEmptyView extends FrameLayout {

    private ImageView mEmptyImg;
    private TextView mEmptyText;
    private CornerButton mEmtpyBtn;
    private ProgressBar mPbLoading;

    public LoadingEmptyView(Context context) {
        this(context, null);
    }

    public LoadingEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Passing this view as the root attaches the inflated children directly to it. The
     * findViewById calls then fill the fields that every show method relies on.
     */
    public void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, this);
        mEmptyImg = rootView.findViewById(R.id.empty_text_img);
        mEmptyText = rootView.findViewById(R.id.empty_text);
        mEmtpyBtn = rootView.findViewById(R.id.empty_btn);
        mPbLoading = rootView.findViewById(R.id.pb_loading);
    }

    public void showNetErrorPage(String btnText, final CornerBtnClick cornerBtnClick) {
        // If the spinner was not found, the call does nothing, so no partial state is applied.
        if (null == mPbLoading) return;
        mPbLoading.setVisibility(GONE);
        mEmptyImg.setVisibility(VISIBLE);
        mEmptyImg.setImageResource(R.drawable.new_netcrashicon);
        // This removes the listener that the CharSequence overload of showEmptyPage installs, so
        // the error message does not keep triggering an old callback.
        mEmptyText.setOnClickListener(null);
        mEmptyText.setVisibility(VISIBLE);
        mEmptyText.setText("网络出错了，请检查网络连接!");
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

    /**
     * This works the same as the two-argument version, except that ResId replaces the default
     * network-crash icon.
     */
    public void showNetErrorPage(String btnText, int ResId, final CornerBtnClick cornerBtnClick) {
        if (null == mPbLoading) return;
        mPbLoading.setVisibility(GONE);
        mEmptyImg.setVisibility(VISIBLE);
        mEmptyImg.setImageResource(ResId);
        mEmptyText.setOnClickListener(null);
        mEmptyText.setVisibility(VISIBLE);
        mEmptyText.setText("网络出错了，请检查网络连接!");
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

    /**
     * This overload passes null for both arguments, so the button stays hidden and the callback is
     * never used.
     */
    public void showNetErrorPage() {
        showNetErrorPage(null, null);
    }

    /**
     * The default empty icon is set first, so imgId 0 keeps that default rather than a previous
     * state's image. -1 hides the image, and any other value replaces the icon, for example a
     * custom drawable id.
     */
    public void showEmptyPage(String emptyTxt, String btnText, int imgId, final CornerBtnClick cornerBtnClick) {
        if (null == mPbLoading) return;
        this.setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        mEmptyImg.setVisibility(VISIBLE);
        mEmptyText.setOnClickListener(null);
        mEmptyImg.setImageResource(R.drawable.new_nullicon);
        mEmptyText.setVisibility(VISIBLE);
        mEmptyText.setText(emptyTxt);
        // -1 hides the image, 0 keeps the default one
        if (imgId == -1) {
            mEmptyImg.setVisibility(GONE);
        } else if (imgId != 0) {
            mEmptyImg.setImageResource(imgId);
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

    /**
     * The button is always hidden here, and a tap on the message runs cornerBtnClick. The imgId
     * rule matches the other empty-state overloads: -1 hides the image, 0 keeps the default icon,
     * and any other value replaces it.
     */
    public void showEmptyPage(CharSequence emptyTxt, int imgId, final CornerBtnClick cornerBtnClick) {
        if (null == mPbLoading) return;
        this.setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        mEmptyImg.setVisibility(VISIBLE);
        mEmptyImg.setImageResource(R.drawable.new_nullicon);
        if (imgId == -1) {
            mEmptyImg.setVisibility(GONE);
        } else if (imgId != 0) {
            mEmptyImg.setImageResource(imgId);
        }
        mEmptyText.setVisibility(VISIBLE);
        mEmptyText.setText(emptyTxt);
        mEmtpyBtn.setVisibility(GONE);
        mEmptyText.setText(emptyTxt);
        mEmptyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cornerBtnClick.onClick();
            }
        });
    }

    /**
     * background is a drawable resource and btnColor is a color resource id, resolved through
     * ContextCompat. Both are applied only when btnText is non-null.
     */
    public void showEmptyPage(String emptyTxt, String btnText, int background, int btnColor, int imgId, final CornerBtnClick cornerBtnClick) {
        if (null == mPbLoading) return;
        mEmptyText.setOnClickListener(null);
        this.setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        mEmptyImg.setVisibility(VISIBLE);
        mEmptyImg.setImageResource(R.drawable.new_nullicon);
        mEmptyText.setVisibility(VISIBLE);
        mEmptyText.setText(emptyTxt);
        if (imgId == -1) {
            mEmptyImg.setVisibility(GONE);
        } else if (imgId != 0) {
            mEmptyImg.setImageResource(imgId);
        }
        if (btnText == null) {
            mEmtpyBtn.setVisibility(GONE);
        } else {
            mEmtpyBtn.setBackgroundResource(background);
            mEmtpyBtn.setTextColor(ContextCompat.getColor(getContext(), btnColor));
            mEmtpyBtn.setVisibility(VISIBLE);
            mEmtpyBtn.setText(btnText);
            // setIsOnTouch(false) is called on the button before its click listener is attached.
            mEmtpyBtn.setIsOnTouch(false);
            mEmtpyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    cornerBtnClick.onClick();
                }
            });
        }
    }

    /**
     * With imgId 0 and a null button text, this shows the default empty icon and the message, with
     * no button.
     */
    public void showEmptyPage(String emptyTxt) {
        showEmptyPage(emptyTxt, null, 0, null);
    }

    public void showEmptyPage(String emptyTxt, int imgId) {
        showEmptyPage(emptyTxt, null, imgId, null);
    }

    /**
     * The spinner is shown, and the image, the button and any click listener on the message are
     * cleared. A null loadingTxt hides the message.
     */
    public void showLoading(String loadingTxt) {
        if (null == mPbLoading) return;
        this.setVisibility(VISIBLE);
        mPbLoading.setVisibility(VISIBLE);
        mEmptyText.setOnClickListener(null);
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
     * This is true only while both the whole view and its spinner are visible. It reads mPbLoading
     * directly, so it does not apply the null guard that the show methods use.
     */
    public boolean isLoading() {
        return getVisibility() == VISIBLE && mPbLoading.getVisibility() == VISIBLE;
    }

    /**
     * This callback runs from the corner button or, in the CharSequence overload, from the
     * message.
     */
    public interface CornerBtnClick {
        void onClick();
    }
}
