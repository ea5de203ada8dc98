/*
 * Connects a VipLiveAdapter.ClassInfoViewHolder to the views of one list row and later disconnects
 * it. The constructor looks up sixteen views in the row by resource id and stores each in the
 * matching holder field, and unbind clears every one of those fields again. The holder is kept in
 * target between the two calls, so construction must come first and unbind can succeed only once
 * per instance.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipLiveAdapter$ClassInfoViewHolder_ViewBinding implements Unbinder {
    private VipLiveAdapter.ClassInfoViewHolder target;

    /**
     * Must run on the main thread. Every lookup here is required: if an id is not found under
     * source, or a typed lookup finds a view of another class, ButterKnife throws and puts the
     * quoted field name in its message, so layout and holder must stay in step.
     */
    @UiThread
    public VipLiveAdapter$ClassInfoViewHolder_ViewBinding(VipLiveAdapter.ClassInfoViewHolder target, View source) {
        this.target = target;

        target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
        target.mTvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'mTvLiveTime'", TextView.class);
        target.mTvDec = Utils.findRequiredViewAsType(source, R.id.tv_dec, "field 'mTvDec'", TextView.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mPpt = Utils.findRequiredViewAsType(source, R.id.ll_ppt, "field 'mPpt'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgressBar'", ProgressBar.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mLinearBtn = Utils.findRequiredViewAsType(source, R.id.ll_Btn, "field 'mLinearBtn'", LinearLayout.class);
        // mViewTop, mLinePpt and mLineKnowLedge are held as plain View in the holder, so they use
        // the untyped lookup and no class check is made.
        target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
        target.mKnowledge = Utils.findRequiredViewAsType(source, R.id.ll_knowlege, "field 'mKnowledge'", LinearLayout.class);
        target.mTvHomeWork = Utils.findRequiredViewAsType(source, R.id.tv_homework, "field 'mTvHomeWork'", TextView.class);
        target.mLinearHomeWork = Utils.findRequiredViewAsType(source, R.id.ll_homework, "field 'mLinearHomeWork'", LinearLayout.class);
        target.mIvHomeWork = Utils.findRequiredViewAsType(source, R.id.iv_homework, "field 'mIvHomeWork'", ImageView.class);
        target.mLinePpt = Utils.findRequiredView(source, R.id.line_ppt, "field 'mLinePpt'");
        target.mLineKnowLedge = Utils.findRequiredView(source, R.id.line_knowledge, "field 'mLineKnowLedge'");
        target.mTvHomeWork1 = Utils.findRequiredViewAsType(source, R.id.tv_homework1, "field 'mTvHomeWork1'", TextView.class);
    }

    /**
     * Taking target into a local and nulling it first makes a second call fail with
     * IllegalStateException instead of repeating the work. Clearing each field lets the holder
     * outlive the row without keeping its views reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        VipLiveAdapter.ClassInfoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvUsername = null;
        target.mTvLiveTime = null;
        target.mTvDec = null;
        target.mRlContent = null;
        target.mPpt = null;
        target.mProgressBar = null;
        target.mTvStatus = null;
        target.mLinearBtn = null;
        target.mViewTop = null;
        target.mKnowledge = null;
        target.mTvHomeWork = null;
        target.mLinearHomeWork = null;
        target.mIvHomeWork = null;
        target.mLinePpt = null;
        target.mLineKnowLedge = null;
        target.mTvHomeWork1 = null;
    }
}
