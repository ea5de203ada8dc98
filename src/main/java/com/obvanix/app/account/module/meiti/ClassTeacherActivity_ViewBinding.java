/*
 * Fills ClassTeacherActivity's ten bound fields by looking up each view id in the layout and
 * casting it to the field's type. It sets no click listeners, because the activity attaches its
 * own. unbind nulls every field so the activity no longer holds the views.
 */
package com.obvanix.app.account.module.meiti;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class ClassTeacherActivity_ViewBinding implements Unbinder {

    private ClassTeacherActivity target;

    @UiThread
    public ClassTeacherActivity_ViewBinding(ClassTeacherActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassTeacherActivity_ViewBinding(ClassTeacherActivity target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException if the id is missing or the view has another
        // type, and the description names the field in that error.
        target.teacherUserInfor = Utils.findRequiredViewAsType(source, R.id.teacher_user_infor_layout, "field 'teacherUserInfor'", RelativeLayout.class);
        target.imageWxView = Utils.findRequiredViewAsType(source, R.id.wx_iv_head, "field 'imageWxView'", CircleImageView.class);
        target.mTvXueName = Utils.findRequiredViewAsType(source, R.id.mine_tv_xueyuan_num_name, "field 'mTvXueName'", TextView.class);
        target.mTvXue = Utils.findRequiredViewAsType(source, R.id.mine_tv_xueyuan, "field 'mTvXue'", TextView.class);
        target.mTvJiao = Utils.findRequiredViewAsType(source, R.id.mine_tv_jiaoling, "field 'mTvJiao'", TextView.class);
        target.mBtnQq = Utils.findRequiredViewAsType(source, R.id.wx_btn_switch, "field 'mBtnQq'", TextView.class);
        target.mBtnWx = Utils.findRequiredViewAsType(source, R.id.wx_btn_add, "field 'mBtnWx'", TextView.class);
        target.mTvWxChart = Utils.findRequiredViewAsType(source, R.id.wx_tv_wechart, "field 'mTvWxChart'", TextView.class);
        target.mTvWxName = Utils.findRequiredViewAsType(source, R.id.wx_tv_name, "field 'mTvWxName'", TextView.class);
        target.mTvWxQQAcount = Utils.findRequiredViewAsType(source, R.id.wx_tv_jieshao, "field 'mTvWxQQAcount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps access to the activity's fields after this.target is cleared.
        ClassTeacherActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After this, any activity code that touches these fields sees null.
        target.teacherUserInfor = null;
        target.imageWxView = null;
        target.mTvXueName = null;
        target.mTvXue = null;
        target.mTvJiao = null;
        target.mBtnQq = null;
        target.mBtnWx = null;
        target.mTvWxChart = null;
        target.mTvWxName = null;
        target.mTvWxQQAcount = null;
    }
}
