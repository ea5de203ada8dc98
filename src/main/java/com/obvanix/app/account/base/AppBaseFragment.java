/*
 * Turns resume and pause into visibility callbacks, cancels a stored Retrofit call on detach and
 * can slide its main view vertically. onResume calls onFirstUserVisible the first time the
 * fragment resumes while not hidden, and onUserVisible on later such resumes; onPause may call
 * onUserInvisible. Subclasses register their root view with setMainView, which records the scroll
 * position it later returns to. movePanelSlide and isNullView move that view only while the empty
 * state is on.
 */
package com.obvanix.app.account.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.obvanix.app.account.util.BaseUtil;
import com.socks.library.KLog;

import retrofit2.Call;

public class AppBaseFragment extends Fragment {

    protected View baseMainView;
    protected Unbinder unBind;
    protected int paddingTop;
    protected int mScrollX;
    protected int mScrollY;
    protected boolean isNull;
    public Activity mActivity;
    protected Call mFragmentCall;
    /**
     * Stays false after the first visible resume, even when the view is later recreated.
     */
    private boolean isFirstResume = true;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings only when a binder was stored in unBind.
        if (unBind != null)
            unBind.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so any other kind of context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.e("AppBaseFragment", this.getClass().getName() + "  --onResume");
        // A hidden fragment resumes without counting as visible, so neither callback fires and
        // isFirstResume stays true.
        if (!isHidden() && isResumed()) {
            if (isFirstResume) {
                KLog.e("AppBaseFragment", this.getClass().getName() + "  --第一次显示了");
                isFirstResume = false;
                onFirstUserVisible();
            } else {
                KLog.e("AppBaseFragment", this.getClass().getName() + "  --不是第一次显示");
                onUserVisible();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels only a call that is stored and not already cancelled, then drops the reference.
        if (mFragmentCall != null && !mFragmentCall.isCanceled()) {
            mFragmentCall.cancel();
            mFragmentCall = null;
        }
        mActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isResumed()) {
            KLog.e("AppBaseFragment", this.getClass().getName() + "  --不可见了");
            onUserInvisible();
        }
    }

    public void showNewMessagePoint() {

    }

    protected void setMainView(View baseMainView) {
        // The position at registration becomes the rest position that scrollToView returns to when
        // the empty state is off.
        this.baseMainView = baseMainView;
        mScrollX = this.baseMainView.getScrollX();
        mScrollY = this.baseMainView.getScrollY();
    }

    public void isNullView(boolean isNull) {
        // With paddingTop still 0, even isNull true falls through to the rest position.
        if (isNull && paddingTop > 0) {
            this.isNull = true;
            scrollToView(0, paddingTop);
        } else {
            this.isNull = false;
            scrollToView(0, 0);
        }
    }

    public void movePanelSlide(float slideOffset) {
        // Defaults to 130dp on the first slide if no padding was set.
        if (paddingTop == 0)
            paddingTop = BaseUtil.dip2px(130.0f);
        // Offset 0 scrolls by the full paddingTop and 1 by none; with paddingTop 390px, offset 0.5
        // gives 195.
        scrollToView(0, (int) (paddingTop * (1.0f - slideOffset)));
    }

    private void scrollToView(int scrollX, int scrollY) {
        if (baseMainView != null) {
            // The given position is used only in the empty state; otherwise the view returns to
            // the position saved in setMainView, so sliding has no visible effect.
            if (isNull) {
                baseMainView.scrollTo(scrollX, scrollY);
            } else {
                baseMainView.scrollTo(mScrollX, mScrollY);
            }
        }
    }

    protected void setPaddingTop(int paddingTop) {

        this.paddingTop = paddingTop;
    }


    /**
     * 对用户第一次可见
     */
    public void onFirstUserVisible() {
    }

    /**
     * 对用户可见时
     */
    public void onUserVisible() {
    }

    /**
     * 对用户不可见时
     */
    public void onUserInvisible() {
    }

}
