/*
 * Binds the list, folder label, delete icon and folder row of VipDownFragment by id, and clears
 * them on unbind.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipDownFragment_ViewBinding implements Unbinder {
    private VipDownFragment target;

    @UiThread
    public VipDownFragment_ViewBinding(VipDownFragment target, View source) {
        this.target = target;

        // ButterKnife fails with the quoted field name if an id is missing from
        // fragment_course_list. All four ids must exist there, even though the fragment later
        // hides the folder row.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mRecycler'", ListView.class);
        target.tvFloder = Utils.findRequiredViewAsType(source, R.id.tv_floder, "field 'tvFloder'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.rlFloder = Utils.findRequiredViewAsType(source, R.id.rl_floder, "field 'rlFloder'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipDownFragment target = this.target;
        // Calling unbind twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.tvFloder = null;
        target.ivDelete = null;
        target.rlFloder = null;
    }
}
