/*
 * Binds GenLocalActivity's views and two click handlers in the Butter Knife style. The constructor
 * resolves fifteen required views under source by id, casts each to its declared type and stores
 * it in the activity. Clicks on the speed button call onViewClicked, and clicks on the floating
 * button call onVideoSwitchClick. Those two views are also kept privately so unbind can detach
 * their listeners. unbind clears everything once, and a second call throws.
 */
package com.obvanix.app.account.activity.live;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class GenLocalActivity_ViewBinding implements Unbinder{
    /**
     * Set to null by unbind, and that null is what the double-unbind guard checks.
     */
    private GenLocalActivity target;

    /**
     * These keep the two views that carry listeners, for removal in unbind.
     */
    private View beisuButtonView;
    private View floatingButtonView;

    @UiThread
    public GenLocalActivity_ViewBinding(GenLocalActivity target){
        // The lookups run against the window's decor view, so the activity's content view must be
        // set before this is constructed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GenLocalActivity_ViewBinding(final GenLocalActivity target, View source){
        this.target = target;

        // A missing id or a wrong view type throws at once, and the quoted text names the field
        // and method in the error.
        View view = Utils.findRequiredView(source, R.id.room_tv_beishu, "field 'mBtnBeisu' and method 'onViewClicked'");
        target.mBtnBeisu = Utils.castView(view, R.id.room_tv_beishu, "field 'mBtnBeisu'", Button.class);
        beisuButtonView = view;
        // The debouncing listener drops a repeat click delivered before the main thread re-enables
        // clicks, so onViewClicked runs once per fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onViewClicked();
            }
        });

        // These are plain lookups with no listeners, so unbind only needs to null their fields.
        target.mPlayerSeekbar = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'mPlayerSeekbar'",
                SeekBar.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.tv_player_time, "field 'textTime'",
                TextView.class);
        target.mLinearViews = Utils.findRequiredViewAsType(source, R.id.linearviews, "field 'mLinearViews'",
                LinearLayout.class);
        target.mLinearViews1 = Utils.findRequiredViewAsType(source, R.id.linearview1, "field 'mLinearViews1'",
                RelativeLayout.class);
        target.mIvPlayerContr = Utils.findRequiredViewAsType(source, R.id.iv_player_contr, "field 'mIvPlayerContr'",
                ImageView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close_live_tran, "field 'ivClose'",
                ImageView.class);
        target.mPlayerRl = Utils.findRequiredViewAsType(source, R.id.room_rl_veadio_progress, "field 'mPlayerRl'",
                RelativeLayout.class);
        // btn_floating is stored as an ImageView, and its clicks go to onVideoSwitchClick.
        view = Utils.findRequiredView(source, R.id.btn_floating, "field 'btnFloating' and method 'onVideoSwitchClick'");
        target.btnFloating = Utils.castView(view, R.id.btn_floating, "field 'btnFloating'", ImageView.class);
        floatingButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onVideoSwitchClick();
            }
        });
        target.rlVedioBtns = Utils.findRequiredViewAsType(source, R.id.room_rl_veadio_btns, "field 'rlVedioBtns'",
                RelativeLayout.class);
        target.mTvTiaojie = Utils.findRequiredViewAsType(source, R.id.tv_tiaojie, "field 'mTvTiaojie'", TextView.class);
        target.mPbLinearLayout = Utils.findRequiredViewAsType(source, R.id.pb_linearlayout, "field 'mPbLinearLayout'",
                LinearLayout.class);
        target.mPbTvTime = Utils.findRequiredViewAsType(source, R.id.pbTvTime, "field 'mPbTvTime'", TextView.class);
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pbSmall, "field 'mPbProgress'", ProgressBar.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind(){
        GenLocalActivity target = this.target;
        // Calling unbind a second time fails here.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields nulled here are the same fifteen the constructor assigned.
        target.mBtnBeisu = null;
        target.mPlayerSeekbar = null;
        target.textTime = null;
        target.mLinearViews = null;
        target.mLinearViews1 = null;
        target.mIvPlayerContr = null;
        target.ivClose = null;
        target.mPlayerRl = null;
        target.btnFloating = null;
        target.rlVedioBtns = null;
        target.mTvTiaojie = null;
        target.mPbLinearLayout = null;
        target.mPbTvTime = null;
        target.mPbProgress = null;
        target.mRlContent = null;

        // The listeners capture target, so they are removed as well as the activity's fields being
        // cleared.
        beisuButtonView.setOnClickListener(null);
        beisuButtonView = null;
        floatingButtonView.setOnClickListener(null);
        floatingButtonView = null;
    }
}
