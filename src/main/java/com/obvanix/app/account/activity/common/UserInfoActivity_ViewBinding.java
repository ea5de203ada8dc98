/*
 * Wires a UserInfoActivity to the views of its layout and sends clicks on twelve of those views to
 * its single onClick(View) method. The constructor walks the layout once, in a fixed order. Each
 * id is looked up under a root view with ButterKnife's Utils, and the view is cast to the field's
 * declared type and assigned straight into the activity's field. Only the views that take clicks
 * also keep a reference here, so that unbind can remove their listeners after it has nulled every
 * bound field on the target. Binding must happen on the UI thread after the layout is inflated.
 * Unbinding is allowed once.
 */
package com.obvanix.app.account.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.FlowLayout;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.UserInfoView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity that receives the views and the clicks. It is non-null from construction
   * until the first unbind.
   */
  private UserInfoActivity target;

  /**
   * The view fields below hold only the twelve views that have click listeners. Views bound only
   * as fields are not kept here, because unbind has no listener to remove from them.
   */
  private View view2131298514;

  private View view2131298540;

  private View view2131298535;

  private View view2131298536;

  private View view2131298122;

  private View view2131298515;

  private View view2131297290;

  private View view2131300411;

  private View view2131300409;

  private View view2131300410;

  private View view2131300413;

  private View view2131299531;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Defaults the search root to the window's decor view, so setContentView must already have
    // run. Otherwise the first lookup, mine_iv_head, throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    // The target is stored before any lookup. If a lookup throws part way through, the fields
    // assigned earlier on the activity stay set.
    this.target = target;

    View view;
    // A missing id throws IllegalStateException. For example, without mine_iv_head in the layout
    // the message carries "field 'mineIvHead' and method 'onClick'", which points to this binding.
    view = Utils.findRequiredView(source, R.id.mine_iv_head, "field 'mineIvHead' and method 'onClick'");
    // castView checks the view against CircleImageView and throws if the layout declares a
    // different class. The field is then typed for direct use.
    target.mineIvHead = Utils.castView(view, R.id.mine_iv_head, "field 'mineIvHead'", CircleImageView.class);
    view2131298514 = view;
    // Every listener in this class forwards to the same onClick. The activity must branch on the
    // view's id to choose what to do.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv_name, "field 'mineTvName' and method 'onClick'");
    // mine_tv_name is cast to the custom UserInfoView rather than to TextView, so the layout must
    // use that class for this id.
    target.mineTvName = Utils.castView(view, R.id.mine_tv_name, "field 'mineTvName'", UserInfoView.class);
    view2131298540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv_fans, "field 'mineTvFans' and method 'onClick'");
    target.mineTvFans = Utils.castView(view, R.id.mine_tv_fans, "field 'mineTvFans'", TextView.class);
    view2131298535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv_focus, "field 'mineTvFocus' and method 'onClick'");
    target.mineTvFocus = Utils.castView(view, R.id.mine_tv_focus, "field 'mineTvFocus'", TextView.class);
    view2131298536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here to ll_userinfo_focus the views are bound only as fields, with no listener, so none
    // of them is stored for unbind.
    target.mineTvQianming = Utils.findRequiredViewAsType(source, R.id.mine_tv_qianming, "field 'mineTvQianming'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
    target.selectItems = Utils.findRequiredViewAsType(source, R.id.select_items, "field 'selectItems'", SelectItemsView.class);
    // The viewpager and sliding_layout ids are cast to the library types ViewPager and
    // SlidingUpPanelLayout. A plain layout tag at these ids fails the cast.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", RelativeLayout.class);
    target.mHeadBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mHeadBack'", ImageView.class);
    target.mHeadName = Utils.findRequiredViewAsType(source, R.id.head_tv_name, "field 'mHeadName'", TextView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.head_ll_head, "field 'mHeadLayout'", RelativeLayout.class);
    target.mineIvBack = Utils.findRequiredViewAsType(source, R.id.mine_iv_back, "field 'mineIvBack'", ImageView.class);
    target.mineTvSendnumber = Utils.findRequiredViewAsType(source, R.id.mine_tv_sendnumber, "field 'mineTvSendnumber'", TextView.class);
    // ll_userinfo_focus takes clicks as a whole LinearLayout, and the text and icon inside it are
    // bound separately just below.
    view = Utils.findRequiredView(source, R.id.ll_userinfo_focus, "field 'llUserinfoFocus' and method 'onClick'");
    target.llUserinfoFocus = Utils.castView(view, R.id.ll_userinfo_focus, "field 'llUserinfoFocus'", LinearLayout.class);
    view2131298122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field names tvfocus and ivfocus do not match their ids tv_focus_content and
    // iv_focus_icon. The pairing is fixed only by these strings.
    target.tvfocus = Utils.findRequiredViewAsType(source, R.id.tv_focus_content, "field 'tvfocus'", TextView.class);
    target.ivfocus = Utils.findRequiredViewAsType(source, R.id.iv_focus_icon, "field 'ivfocus'", ImageView.class);
    target.tvUserinfoPrivate = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_private, "field 'tvUserinfoPrivate'", TextView.class);
    target.tvUserinfoMine = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_mine, "field 'tvUserinfoMine'", TextView.class);
    // The id et_renzheng is cast to TextView, so any TextView subclass in the layout passes.
    target.tvRenzheng = Utils.findRequiredViewAsType(source, R.id.et_renzheng, "field 'tvRenzheng'", TextView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    // The views mine_iv_more and head_iv_more both route to onClick, so the activity must
    // distinguish them by id.
    view = Utils.findRequiredView(source, R.id.mine_iv_more, "field 'mineIvMore' and method 'onClick'");
    target.mineIvMore = Utils.castView(view, R.id.mine_iv_more, "field 'mineIvMore'", ImageView.class);
    view2131298515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_iv_more, "field 'headIvMore' and method 'onClick'");
    target.headIvMore = Utils.castView(view, R.id.head_iv_more, "field 'headIvMore'", ImageView.class);
    view2131297290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These container views are bound only as fields. They receive no listener here.
    target.mViewpagerLayout = Utils.findRequiredViewAsType(source, R.id.user_infor_viewpager, "field 'mViewpagerLayout'", LinearLayout.class);
    target.mTeacherBottomLayout = Utils.findRequiredViewAsType(source, R.id.userinfor_bottom_layout, "field 'mTeacherBottomLayout'", LinearLayout.class);
    target.mPersonSingTxt = Utils.findRequiredViewAsType(source, R.id.userinfor_person_sing_txt, "field 'mPersonSingTxt'", TextView.class);
    target.mPersonLayout = Utils.findRequiredViewAsType(source, R.id.user_infor_person_layout, "field 'mPersonLayout'", LinearLayout.class);
    // These four views are bound as fields and also get listeners. Each one therefore appears both
    // in the field clears and in the listener clears of unbind.
    view = Utils.findRequiredView(source, R.id.userinfor_person_bottom_edit, "field 'mPersonBottomEdit' and method 'onClick'");
    target.mPersonBottomEdit = Utils.castView(view, R.id.userinfor_person_bottom_edit, "field 'mPersonBottomEdit'", RelativeLayout.class);
    view2131300411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The attention add and attention already views are both required. Both ids must exist in the
    // layout, and both forward to the same onClick.
    view = Utils.findRequiredView(source, R.id.userinfor_person_bottom_attention_add, "field 'mPersonBottomAttentionAdd' and method 'onClick'");
    target.mPersonBottomAttentionAdd = Utils.castView(view, R.id.userinfor_person_bottom_attention_add, "field 'mPersonBottomAttentionAdd'", TextView.class);
    view2131300409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfor_person_bottom_attention_already, "field 'mPersonBottomAttentionAlready' and method 'onClick'");
    target.mPersonBottomAttentionAlready = Utils.castView(view, R.id.userinfor_person_bottom_attention_already, "field 'mPersonBottomAttentionAlready'", TextView.class);
    view2131300410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfor_person_bottom_message, "field 'mPersonBottomMessage' and method 'onClick'");
    target.mPersonBottomMessage = Utils.castView(view, R.id.userinfor_person_bottom_message, "field 'mPersonBottomMessage'", RelativeLayout.class);
    view2131300413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The block of profile statistics and approval views from here on is bound only as fields.
    target.mPersonBottomLayout = Utils.findRequiredViewAsType(source, R.id.userinfor_person_bottom_layout, "field 'mPersonBottomLayout'", LinearLayout.class);
    target.mPersonListenTime = Utils.findRequiredViewAsType(source, R.id.user_infor_person_listen_time, "field 'mPersonListenTime'", TextView.class);
    target.mPersonListenTimeName = Utils.findRequiredViewAsType(source, R.id.user_infor_person_listen_time_name, "field 'mPersonListenTimeName'", TextView.class);
    target.mPersonListenNum = Utils.findRequiredViewAsType(source, R.id.user_infor_person_listen_num, "field 'mPersonListenNum'", TextView.class);
    target.mPersonSpeakNum = Utils.findRequiredViewAsType(source, R.id.user_infor_person_speak_num, "field 'mPersonSpeakNum'", TextView.class);
    target.mPersonQuestionNum = Utils.findRequiredViewAsType(source, R.id.user_infor_person_questions_num, "field 'mPersonQuestionNum'", TextView.class);
    target.mPersonArea = Utils.findRequiredViewAsType(source, R.id.user_infor_person_area, "field 'mPersonArea'", TextView.class);
    target.mTvPersonNo = Utils.findRequiredViewAsType(source, R.id.user_infor_person_no, "field 'mTvPersonNo'", TextView.class);
    target.mTvPersonShow = Utils.findRequiredViewAsType(source, R.id.user_infor_person_show, "field 'mTvPersonShow'", TextView.class);
    target.mPersonJob = Utils.findRequiredViewAsType(source, R.id.user_infor_person_job, "field 'mPersonJob'", TextView.class);
    target.mPersonApproveLayout = Utils.findRequiredViewAsType(source, R.id.user_infor_person_approve_layout, "field 'mPersonApproveLayout'", LinearLayout.class);
    target.mPersonApprove = Utils.findRequiredViewAsType(source, R.id.user_infor_person_approve, "field 'mPersonApprove'", TextView.class);
    target.mPersonCredential = Utils.findRequiredViewAsType(source, R.id.user_infor_person_credential, "field 'mPersonCredential'", TextView.class);
    // The id user_infor_person_approve_view is not cast, so the field receives a plain View. Any
    // view class in the layout is accepted.
    target.mPersonApproveView = Utils.findRequiredView(source, R.id.user_infor_person_approve_view, "field 'mPersonApproveView'");
    target.rlMineUser = Utils.findRequiredViewAsType(source, R.id.rl_mine_user, "field 'rlMineUser'", RelativeLayout.class);
    target.llTeacherInfo = Utils.findRequiredViewAsType(source, R.id.ll_teacher_head, "field 'llTeacherInfo'", LinearLayout.class);
    target.mTagsFlowLayOut = Utils.findRequiredViewAsType(source, R.id.fl_tags_tea, "field 'mTagsFlowLayOut'", FlowLayout.class);
    target.mTvStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_student_num, "field 'mTvStudentNum'", TextView.class);
    target.mTvLiveNum = Utils.findRequiredViewAsType(source, R.id.tv_live_num, "field 'mTvLiveNum'", TextView.class);
    target.mTvTeacherScore = Utils.findRequiredViewAsType(source, R.id.tv_teacher_score, "field 'mTvTeacherScore'", TextView.class);
    // teacher_tv_name is another UserInfoView that takes clicks. It is the last view that gets a
    // listener.
    view = Utils.findRequiredView(source, R.id.teacher_tv_name, "field 'mTvTeacherName' and method 'onClick'");
    target.mTvTeacherName = Utils.castView(view, R.id.teacher_tv_name, "field 'mTvTeacherName'", UserInfoView.class);
    view2131299531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id view_line is also bound uncast, as a plain View.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
    // This is the last lookup. Once it succeeds, all 57 target fields and all 12 listeners are in
    // place.
    target.mLinearVip = Utils.findRequiredViewAsType(source, R.id.mLinearVip, "field 'mLinearVip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind, or an unbind after a failed construction that cleared nothing, is told
    // apart by this null check. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the field clears, so the guard above is already armed if any of the
    // clears below throws.
    this.target = null;

    // Nulls every field the constructor assigned, in the same order. A field added to the
    // constructor needs a matching line here, or the activity keeps a view reference after unbind.
    target.mineIvHead = null;
    target.mineTvName = null;
    target.mineTvFans = null;
    target.mineTvFocus = null;
    target.mineTvQianming = null;
    target.llContent = null;
    target.selectItems = null;
    target.viewPager = null;
    target.slidingLayout = null;
    target.llView = null;
    target.mHeadBack = null;
    target.mHeadName = null;
    target.mHeadLayout = null;
    target.mineIvBack = null;
    target.mineTvSendnumber = null;
    target.llUserinfoFocus = null;
    target.tvfocus = null;
    target.ivfocus = null;
    target.tvUserinfoPrivate = null;
    target.tvUserinfoMine = null;
    target.tvRenzheng = null;
    target.mIvBg = null;
    target.mineIvMore = null;
    target.headIvMore = null;
    target.mViewpagerLayout = null;
    target.mTeacherBottomLayout = null;
    target.mPersonSingTxt = null;
    target.mPersonLayout = null;
    target.mPersonBottomEdit = null;
    target.mPersonBottomAttentionAdd = null;
    target.mPersonBottomAttentionAlready = null;
    target.mPersonBottomMessage = null;
    target.mPersonBottomLayout = null;
    target.mPersonListenTime = null;
    target.mPersonListenTimeName = null;
    target.mPersonListenNum = null;
    target.mPersonSpeakNum = null;
    target.mPersonQuestionNum = null;
    target.mPersonArea = null;
    target.mTvPersonNo = null;
    target.mTvPersonShow = null;
    target.mPersonJob = null;
    target.mPersonApproveLayout = null;
    target.mPersonApprove = null;
    target.mPersonCredential = null;
    target.mPersonApproveView = null;
    target.rlMineUser = null;
    target.llTeacherInfo = null;
    target.mTagsFlowLayOut = null;
    target.mTvStudentNum = null;
    target.mTvLiveNum = null;
    target.mTvTeacherScore = null;
    target.mTvTeacherName = null;
    target.viewLine = null;
    target.mRlHead = null;
    target.mLinearVip = null;

    // Removes each of the twelve listeners before dropping the stored view. A listener left in
    // place would still hold the activity through the click callback.
    view2131298514.setOnClickListener(null);
    view2131298514 = null;
    view2131298540.setOnClickListener(null);
    view2131298540 = null;
    view2131298535.setOnClickListener(null);
    view2131298535 = null;
    view2131298536.setOnClickListener(null);
    view2131298536 = null;
    view2131298122.setOnClickListener(null);
    view2131298122 = null;
    view2131298515.setOnClickListener(null);
    view2131298515 = null;
    view2131297290.setOnClickListener(null);
    view2131297290 = null;
    view2131300411.setOnClickListener(null);
    view2131300411 = null;
    view2131300409.setOnClickListener(null);
    view2131300409 = null;
    view2131300410.setOnClickListener(null);
    view2131300410 = null;
    view2131300413.setOnClickListener(null);
    view2131300413 = null;
    // teacher_tv_name is cleared last, which mirrors the order in which the listeners were
    // attached.
    view2131299531.setOnClickListener(null);
    view2131299531 = null;
  }
}
