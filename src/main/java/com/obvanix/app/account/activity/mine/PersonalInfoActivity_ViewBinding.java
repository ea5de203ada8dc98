/*
 * Binds PersonalInfoActivity's profile views under a root view into its fields, and sends clicks
 * on eight rows to its single onClick through debounced listeners. Each clickable row is looked up
 * once, cast into the activity's field where one exists, and kept in a private field so unbind can
 * detach its listener later. unbind clears the activity's fields and every listener. It can run
 * only once, because a second call finds a null target and throws.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as a sign of an earlier call and
     * throws.
     */
    private PersonalInfoActivity target;

    /**
     * Views that were given click listeners, kept only so unbind can remove those listeners again.
     */
    private View headClickView;
    private View nicknameClickView;
    private View sexClickView;
    private View qianmingClickView;
    private View nianlingClickView;
    private View addressClickView;
    private View zhiyeClickView;
    private View youjidizhiClickView;

    @UiThread
    public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
        // Uses the decor view as the search root, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing and names the field and method in its
        // message; castView then checks the type before the field is assigned.
        view = Utils.findRequiredView(source, R.id.rl_head, "field 'mRlHead' and method 'onClick'");
        target.mRlHead = Utils.castView(view, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
        headClickView = view;
        // DebouncingOnClickListener drops repeat clicks that come in quick succession, then
        // forwards to the activity's onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'mModifyPwd' and method 'onClick'");
        target.mModifyPwd = Utils.castView(view, R.id.rl_nickname, "field 'mModifyPwd'", RelativeLayout.class);
        nicknameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views are found and type-checked in a single call because they take no
        // listener.
        target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickName'", TextView.class);
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'mIvHead'", CircleImageView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.rl_sex, "field 'rlSex' and method 'onClick'");
        target.rlSex = Utils.castView(view, R.id.rl_sex, "field 'rlSex'", RelativeLayout.class);
        sexClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_qianming, "field 'rlQianming' and method 'onClick'");
        target.rlQianming = Utils.castView(view, R.id.rl_qianming, "field 'rlQianming'", RelativeLayout.class);
        qianmingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvQianming = Utils.findRequiredViewAsType(source, R.id.rl_tv_qianming, "field 'tvQianming'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_nianling, "field 'rlNianling' and method 'onClick'");
        target.rlNianling = Utils.castView(view, R.id.rl_nianling, "field 'rlNianling'", RelativeLayout.class);
        nianlingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onClick'");
        target.rlAddress = Utils.castView(view, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
        addressClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAzhiye = Utils.findRequiredViewAsType(source, R.id.tv_azhiye, "field 'tvAzhiye'", TextView.class);

        view = Utils.findRequiredView(source, R.id.rl_zhiye, "field 'rlZhiye' and method 'onClick'");
        zhiyeClickView = view;
        target.rlZhiye = Utils.castView(view, R.id.rl_zhiye, "field 'rlZhiye'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This row has no field on the activity and is bound only for its click, but the layout
        // must still contain it.
        view = Utils.findRequiredView(source, R.id.rl_youjidizhi, "method 'onClick'");
        youjidizhiClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later call trip the guard above.
        this.target = null;

        target.mRlHead = null;
        target.mModifyPwd = null;
        target.mTvNickName = null;
        target.mIvHead = null;
        target.mTvAccount = null;
        target.ivSex = null;
        target.rlSex = null;
        target.rlQianming = null;
        target.tvQianming = null;
        target.tvAge = null;
        target.rlNianling = null;
        target.tvAddress = null;
        target.rlAddress = null;
        target.tvAzhiye = null;
        target.rlZhiye = null;

        // Removing the listeners drops the anonymous listeners' references to the activity, which
        // each one captured as target.
        headClickView.setOnClickListener(null);
        headClickView = null;
        nicknameClickView.setOnClickListener(null);
        nicknameClickView = null;
        sexClickView.setOnClickListener(null);
        sexClickView = null;
        qianmingClickView.setOnClickListener(null);
        qianmingClickView = null;
        nianlingClickView.setOnClickListener(null);
        nianlingClickView = null;
        addressClickView.setOnClickListener(null);
        addressClickView = null;
        zhiyeClickView.setOnClickListener(null);
        zhiyeClickView = null;
        youjidizhiClickView.setOnClickListener(null);
        youjidizhiClickView = null;

    }
}
