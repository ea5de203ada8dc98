/*
 * Binds RankActivity's own seven views onto its fields after the base binding has bound the
 * inherited ones, and nulls them again on unbind.
 */
package com.obvanix.app.account.activity.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseRecyclerActivity_ViewBinding;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;

public class RankActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
    private RankActivity target;
    @UiThread
    public RankActivity_ViewBinding(RankActivity target) {
        // Uses the window's decor view as the root that is searched for the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankActivity_ViewBinding(RankActivity target, View source) {
        // The superclass binds the views declared for BaseRecyclerActivity before this class binds
        // its own.
        super(target, source);
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // the view has another type, so the layout must contain all seven ids.
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'ivLine'", ImageView.class);
        target.tvRankNum = Utils.findRequiredViewAsType(source, R.id.tv_rank_num, "field 'tvRankNum'", TextView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        target.mineTvName = Utils.findRequiredViewAsType(source, R.id.mine_tv_name, "field 'mineTvName'", UserInfoView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.tvIntroTile = Utils.findRequiredViewAsType(source, R.id.tv_intro_tile, "field 'tvIntroTile'", TextView.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.ll_recycler_bottom, "field 'layoutBottom'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RankActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled before super.unbind, so the activity holds none of these view
        // references once the binding is released.
        target.ivLine = null;
        target.tvRankNum = null;
        target.ivHead = null;
        target.mineTvName = null;
        target.tvIntro = null;
        target.tvIntroTile = null;
        target.layoutBottom = null;

        super.unbind();
    }
}
