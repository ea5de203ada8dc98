/*
 * Builds the app's guide and reward overlays on top of an Activity using the FancyShowCaseView
 * library, each with a translucent black backdrop, a custom layout and matching enter/exit
 * animations loaded from resources. Each builder method keeps its overlay in a local variable that
 * the inflate and click closures capture; the variable is assigned in the apply block right after
 * build(), so the inflate callback and click handlers can use it. Captions and hit areas are
 * positioned from the overlay's focusCalculator inside a post() call, after the view has been laid
 * out. exitAnimal wires the exit animation so the overlay removes itself once that animation ends.
 */
package com.obvanix.app.account.view

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.RewardBean
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic

import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape
import me.toptas.fancyshowcase.listener.OnViewInflateListener

object FancyCaseView {
    /**
     * @param mContext    :相关上下文
     * @param data     :数据
     * @param itemListener :监听器
     * @Title: appCardDiamond
     * @Description: 弹出领取奖励的界面
     */
    fun appCardDiamond(mContext: Activity, data: RewardBean, itemListener: ItemListener?) {
        // Declared before build() so the closures below can refer to the overlay that the apply
        // block assigns later.
        var mFancyShowCaseView: FancyShowCaseView? = null
        val enterAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fancy_in)
        val exitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fancy_out)
        FancyShowCaseView.Builder(mContext)
                .disableFocusAnimation()
                .backgroundColor(Color.parseColor("#88000000"))
                .closeOnTouch(false)
                .enterAnimation(enterAnimation)
                .exitAnimation(exitAnimation)
                .customView(R.layout.layout_card_diamond, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val tvName = view.findViewById<View>(R.id.tv_reward_name) as TextView
                        val icon = view.findViewById<View>(R.id.iv_reward_icon) as ImageView
                        val medalicon = view.findViewById<View>(R.id.iv_reward_medalicon) as ImageView
                        val mTvClose = view.findViewById<View>(R.id.dialog_tv_close) as ImageButton
                        val mTvCard = view.findViewById<View>(R.id.btnCard) as Button
                        // The claim button only makes sense when there is someone to notify, so it
                        // is hidden for a null listener.
                        mTvCard.setVisibility(if (itemListener == null) View.GONE else View.VISIBLE)
                        mTvClose.setOnClickListener(object : View.OnClickListener {

                            override fun onClick(v: View?) {
                                // Hiding and then nulling the local reference makes a second tap a
                                // no-op through the safe call. The exitAnimal listener received
                                // its own copy of the reference, so removal after the exit
                                // animation still happens.
                                mFancyShowCaseView?.hide()
                                mFancyShowCaseView = null

                            }
                        })
                        mTvCard.setOnClickListener(object : View.OnClickListener {

                            override fun onClick(v: View?) {
                                // Records the statistics event before hiding, then notifies the
                                // listener last, after the overlay has started to close.
                                UmengStatistic.onEventMap("task_receive_punch_btn")//友盟统计任务中心免费领取打卡的
                                mFancyShowCaseView?.hide()
                                mFancyShowCaseView = null

                                itemListener?.down()

                            }
                        })
                        // reward_type "1" shows the bundled diamond icon with diamond_cnt in the
                        // text. Any other value, including an unexpected one, takes the medal
                        // branch, which loads medal_img_url into the medal view.
                        if (data.reward_type == "1")//打卡奖励是钻石1，否则为勋章
                        {
                            medalicon.setVisibility(View.GONE)
                            icon.setVisibility(View.VISIBLE)
                            icon.setImageResource(R.drawable.big_zuan_icon)
                            tvName.setText("恭喜您成功领取" + data.diamond_cnt + "钻石")
                        } else {
                            medalicon.setVisibility(View.VISIBLE)
                            icon.setVisibility(View.GONE)
                            tvName.setText("恭喜您成功获得" + data.medal_name + "勋章")
                            HttpBetter.applyShowImage(mContext, data.medal_img_url, medalicon)
                        }

                    }
                })
                .build()
                .apply {
                    mFancyShowCaseView = this
                    mFancyShowCaseView?.show()
                }
        // Runs after apply, so the overlay passed in is the one just shown.
        exitAnimal(exitAnimation, mFancyShowCaseView)
    }

    /**
     * @param mContext
     * @param mView
     * @param itemListener
     * @Title: MyVipFragmentItemShow
     * @Description: 我的课中第一个item指引
     */
    fun MyVipFragmentItemShow(mContext: Activity, mView: View, itemListener: ItemListener): FancyShowCaseView {
        // Returned to the caller, who may need to hide the guide from outside.
        var mFancyShowCaseView: FancyShowCaseView? = null
        val enterAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fancy_in)
        val exitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fancy_out)
        // showOnce with a fixed key lets the library skip this guide after it has been shown once.
        // closeOnTouch(false) means only the skip text or the long press below can dismiss it.
        val builder = FancyShowCaseView.Builder(mContext).focusOn(mView)
                .disableFocusAnimation()
                .closeOnTouch(false)
                .backgroundColor(Color.parseColor("#88000000"))
                .fitSystemWindows(true)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .showOnce("MyVipFragmentItemShow")
                .roundRectRadius(10)
        builder.enterAnimation(enterAnimation).exitAnimation(exitAnimation)
                .customView(R.layout.layout_my_custom_view_arrow, object : OnViewInflateListener {
                    // Relies on the overlay already being stored in mFancyShowCaseView when this
                    // callback runs, because it dereferences it with !! to get the focus
                    // calculator.
                    override fun onViewInflated(view: View) {
                        val layout_my_custom_view = view as RelativeLayout
                        val txt = layout_my_custom_view.findViewById<View>(R.id.layout_my_custom_view_subject) as TextView
                        val txtSkip = view.findViewById<View>(R.id.layout_my_custom_view_arrow_image) as TextView
                        // The arrow-image view is hidden and the arrow-text view is reused as the
                        // "skip" button.
                        txtSkip.setVisibility(View.GONE)
                        val txtSkipNext = view.findViewById<View>(R.id.layout_my_custom_view_arrow_text) as TextView
                        txtSkipNext.setText("跳过")
                        (view.findViewById<View>(R.id.layout_my_custom_view_arrow_text) as TextView).setOnClickListener(object : View.OnClickListener {

                            override fun onClick(v: View?) {
                                mFancyShowCaseView!!.hide()
                            }

                        })

                        txt.setVisibility(View.VISIBLE)
                        txt.text = "试试“长按VIP课卡片”吧，可以对卡片进行一些操作哦！"
                        val lparams = txt.layoutParams as RelativeLayout.LayoutParams
                        val mFocusCalculator = mFancyShowCaseView?.focusCalculator!!
                        // An invisible clickable view is added over the focused card, so a long
                        // press on the overlay acts like a long press on the real card underneath.
                        val longView = View(mContext)
                        longView.setClickable(true)
                        layout_my_custom_view.addView(longView)
                        // A long press closes the guide and reports selection 1 to the listener.
                        // Returning false leaves the long-click event unconsumed.
                        longView.setOnLongClickListener {
                            mFancyShowCaseView!!.hide()
                            itemListener.onSelectItems(1)
                            false
                        }
                        // Hit area spanning the full screen width and 150dp tall.
                        val linearLayout = RelativeLayout.LayoutParams(BaseUtil.getScreenWidth(mContext), BaseUtil.dip2px(150f))
                        // Deferred with post so that the focus calculator and mView.height hold
                        // laid-out values. Caption top is 15dp below the focused view's bottom
                        // edge; hit area top is 15dp below its top edge. Example: centerY 600,
                        // height 200, 15dp = 45px gives caption top 745 and hit area top 545.
                        txt.post(object : Runnable {
                            override fun run() {
                                lparams.rightMargin = BaseUtil.dip2px(22f)
                                lparams.topMargin = mFocusCalculator.circleCenterY + mView.height / 2 + BaseUtil.dip2px(15f)
                                txt.setLayoutParams(lparams)
                                linearLayout.topMargin = mFocusCalculator.circleCenterY - mView.height / 2 + BaseUtil.dip2px(15f)
                                longView.setLayoutParams(linearLayout)

                            }
                        })
                    }
                }).build().apply {
                    mFancyShowCaseView = this
                }
        // Unlike the reward dialog, show() happens after the exit listener is attached and after
        // the reference is set, so the inflate callback's !! dereference has a value.
        exitAnimal(exitAnimation, mFancyShowCaseView)
        mFancyShowCaseView!!.show()
        return mFancyShowCaseView!!
    }

    /**
     * @param mContext
     * @param mView
     * @Title: HomeTwoMenu
     * @Description: 首页菜单指引
     */
    fun HomeTwoMenu(mContext: Activity, mView: View): FancyShowCaseView {
        // No showOnce key here, so this menu guide appears on every call.
        var mFancyShowCaseView: FancyShowCaseView? = null
        val enterAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fancy_in)
        val exitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fancy_out)
        val builder = FancyShowCaseView.Builder(mContext).focusOn(mView)
                .fitSystemWindows(true)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(90)
                .backgroundColor(Color.parseColor("#88000000"))
                .disableFocusAnimation()
        builder.enterAnimation(enterAnimation).exitAnimation(exitAnimation)
                .closeOnTouch(false)
                .customView(R.layout.layout_my_custom_view_arrow, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val layout_my_custom_view = view as RelativeLayout
                        val txt = layout_my_custom_view.findViewById<View>(R.id.layout_my_custom_view_arrow_image) as TextView
                        val lparams = txt.layoutParams as RelativeLayout.LayoutParams
                        val skipTxtSkip = view.findViewById<View>(R.id.layout_my_custom_view_arrow_text) as TextView
                        skipTxtSkip.setVisibility(View.GONE)
                        val skipBtn = view.findViewById<View>(R.id.layout_my_custom_view_arrow_home_btn) as TextView
                        skipBtn.setVisibility(View.VISIBLE)
                        (view.findViewById<View>(R.id.layout_my_custom_view_arrow_home_btn) as TextView).setOnClickListener(object : View.OnClickListener {

                            override fun onClick(v: View?) {
                                mFancyShowCaseView?.hide()
                            }

                        })

                        val mFocusCalculator = mFancyShowCaseView?.focusCalculator!!
                        // Places the arrow image at the focus rectangle's bottom-left corner. Left
                        // = centerX − focusWidth/2, top = centerY + focusHeight/2. Example:
                        // centerX 540, width 300, centerY 400, height 100 gives left 390, top 450.
                        txt.post {
                            lparams.leftMargin = mFocusCalculator.circleCenterX - mFocusCalculator.focusWidth / 2
                            lparams.topMargin = mFocusCalculator.circleCenterY + mFocusCalculator.focusHeight / 2
                            txt.setLayoutParams(lparams)
                        }
                    }
                }).build().apply {
                    mFancyShowCaseView = this
                    mFancyShowCaseView!!.show()
                }
        exitAnimal(exitAnimation, mFancyShowCaseView)
        return mFancyShowCaseView!!
    }

    /**
     * @param mContext
     * @param mView       相关View
     * @param mTag        标记（0为考区，1为考期，2为考试科目）
     * @param itemListener
     * @Title: VipExamineManager
     * @Description: 新手考试指引
     */
    fun VipExamineManager(mContext: Activity, mView: View, mTag: Int, itemListener: ItemListener): FancyShowCaseView {
        // Captured by the closures. The caller must call show() on the returned overlay, because
        // this method never does.
        var mFancyShowCaseView: FancyShowCaseView? = null
        // Kept outside the callback so the posted Runnable can use the params that were read when
        // the view was inflated.
        var txtLp: RelativeLayout.LayoutParams? = null
        var mtxt: TextView? = null
        val enterAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fancy_in)
        val exitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fancy_out)
        val builder = FancyShowCaseView.Builder(mContext).focusOn(mView)
                .fitSystemWindows(true)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(30)
                .backgroundColor(Color.parseColor("#88000000"))
                .disableFocusAnimation()
                .showOnce("VipExamineManager$mTag")
        // Touches on the highlighted control pass through, so the user can operate it while the
        // guide is visible.
        builder.enterAnimation(enterAnimation).exitAnimation(exitAnimation).enableTouchOnFocusedView(true)
                .closeOnTouch(false)
                .customView(R.layout.layout_my_custom_view_arrow, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val mFocusCalculator = mFancyShowCaseView?.focusCalculator!!
                        val txtSkip = view.findViewById<View>(R.id.layout_my_custom_view_arrow_image) as TextView
                        txtSkip.setVisibility(View.GONE)
                        val txtSkipNext = view.findViewById<View>(R.id.layout_my_custom_view_arrow_text) as TextView
                        txtSkipNext.setText("跳过")
                        (view.findViewById<View>(R.id.layout_my_custom_view_arrow_text) as TextView).setOnClickListener(object : View.OnClickListener {

                            // Skipping closes this step and reports selection 0 to the listener.
                            override fun onClick(v: View?) {
                                mFancyShowCaseView!!.hide()
                                itemListener.onSelectItems(0)
                            }

                        })

                        // 0 and 1 reuse the same text view with different backgrounds and
                        // messages. 2 shows the subject view with its layout-defined text. Any
                        // other tag leaves mtxt null, so no caption is shown or positioned.
                        when (mTag) {
                            0 -> {
                                mtxt = (view as RelativeLayout).findViewById<View>(R.id.layout_my_custom_view_txt) as TextView
                                mtxt!!.setBackgroundResource(R.drawable.newbie_examine_single_bg)
                                mtxt!!.text = "点击这里可以“选择考区”"
                            }

                            1 -> {
                                mtxt = (view as RelativeLayout).findViewById<View>(R.id.layout_my_custom_view_txt) as TextView
                                mtxt!!.setBackgroundResource(R.drawable.newbie_examine_double_bg)
                                mtxt!!.text = "在这里可以根据您个人情况，设置考期年份和月份"
                            }

                            2 -> {
                                mtxt = (view as RelativeLayout).findViewById<View>(R.id.layout_my_custom_view_subject) as TextView
                            }
                        }
                        // Caption top is 10 raw pixels below the focus rectangle's bottom edge,
                        // not dp. Example: centerY 500, focusHeight 120 gives 570.
                        val marTop = mFocusCalculator.circleCenterY + mFocusCalculator.focusHeight / 2 + 10
                        mtxt?.let {
                            //mtxt?.let 为kotlin扩展函数，mtxt不等于null时才执行
                            txtLp = mtxt!!.layoutParams as RelativeLayout.LayoutParams
                            mtxt!!.setVisibility(View.VISIBLE)
                            mtxt!!.post(object : Runnable {
                                override fun run() {
                                    // This right margin of 80 is also in raw pixels, so its visual
                                    // size varies with screen density.
                                    txtLp!!.rightMargin = 80
                                    txtLp!!.topMargin = marTop
                                    mtxt!!.setLayoutParams(txtLp)
                                }

                            })

                        }

                    }
                }).build().apply {
                    mFancyShowCaseView = this
                }

        // The returned overlay has not been shown yet, and its inflate callback expects
        // mFancyShowCaseView to be set, which the apply block above has done.
        exitAnimal(exitAnimation, mFancyShowCaseView)
        return mFancyShowCaseView!!
    }

    /**
     * Attaches the cleanup to the shared exit animation, so when it finishes the overlay's view is
     * removed from the window. The parameter is a copy of the reference at call time, so callers
     * nulling their own variable later does not stop the removal. Setting a listener replaces any
     * previous one on this Animation instance.
     */
    private fun exitAnimal(exitAnimation: Animation, mFancyShowCaseView: FancyShowCaseView?) {
        exitAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                if (mFancyShowCaseView != null) {
                    mFancyShowCaseView?.removeView()
                }

            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    /**
     * @param mContext
     * @param mView 相关控件View
     * @param mTag 第几个控件
     * @Title: HomeGuideView
     * @Description: APP主界面指引
     */
    fun HomeGuideView(mContext: Activity, mView: View, mTag: Int): FancyShowCaseView {
        // Caller must call show(), because this method only builds the overlay.
        var mFancyShowCaseView: FancyShowCaseView? = null
        val enterAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fancy_in)
        val exitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fancy_out)
        val builder = FancyShowCaseView.Builder(mContext).focusOn(mView)
                .fitSystemWindows(true)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(30)
                .backgroundColor(Color.parseColor("#88000000"))
                .disableFocusAnimation()
        builder.enterAnimation(enterAnimation).exitAnimation(exitAnimation)
                .closeOnTouch(true)
                .customView(R.layout.home_guide_fancy_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val mFocusCalculator = mFancyShowCaseView?.focusCalculator!!
                        // The card is indented 15dp by default. Tags 3 and 4 push it further right
                        // to sit near the icon they describe.
                        var marLeft = BaseUtil.dip2px(15f)
                        var marTop = 0
                        var txt_top: TextView? = null
                        var txt_bottom: TextView? = null
                        val layout: LinearLayout
                        // Tags below 7 use the card variant meant to sit above the focused
                        // control. Tags 7 and up use the variant placed below it.
                        if (mTag < 7) {
                            layout = (view as RelativeLayout).findViewById<View>(R.id.home_guide_fancy_view_top_layout) as LinearLayout

                            txt_top = view.findViewById<View>(R.id.home_guide_fancy_view_top_top_txt) as TextView
                            txt_bottom = view.findViewById<View>(R.id.home_guide_fancy_view_top_bottom_txt) as TextView
                        } else {
                            layout = (view as RelativeLayout).findViewById<View>(R.id.home_guide_fancy_view_bottom_layout) as LinearLayout
                            txt_top = view.findViewById<View>(R.id.home_guide_fancy_view_bottom_top_txt) as TextView
                            txt_bottom = view.findViewById<View>(R.id.home_guide_fancy_view_bottom_bottom_txt) as TextView
                        }
                        layout.setVisibility(View.VISIBLE)
                        // For tags 1 to 6, the top margin is measured upward from the focus center
                        // in multiples of focusHeight, with integer division. Example for tag 2:
                        // centerY 800, focusHeight 200, 15dp = 45px gives 800 − 250 + 45 = 595.
                        // Tags 7 to 9 start at the focus bottom edge, centerY + focusHeight/2.
                        // Tags outside 1–9 keep marTop at 0 and the card's layout text.
                        when (mTag) {

                            // Tag 1 sets only a position and keeps whatever text the layout
                            // already has.
                            1 ->
                                marTop = mFocusCalculator.circleCenterY - mFocusCalculator.focusHeight * 5 / 4


                            2 ->//提醒
                            {
                                txt_top!!.setText("重要事件提醒")
                                txt_bottom!!.setText("与你密切相关的事件提醒，如：考试提醒、课程更新提醒等。")
                                marTop = mFocusCalculator.circleCenterY - mFocusCalculator.focusHeight * 5 / 4 + BaseUtil.dip2px(15f)
                            }

                            3 ->//统计
                            {
                                marLeft = BaseUtil.dip2px(80f)
                                marTop = mFocusCalculator.circleCenterY - mFocusCalculator.focusHeight * 5 / 4 + BaseUtil.dip2px(15f)
                                txt_top!!.setText("今日学习数据")
                                txt_bottom!!.setText("听课、做题数据都会展示在这里。每天都要努力学习鸭！")
                            }

                            4 ->//历史
                            {
                                marLeft = BaseUtil.dip2px(150f)
                                marTop = mFocusCalculator.circleCenterY - mFocusCalculator.focusHeight * 5 / 4 + BaseUtil.dip2px(15f)
                                txt_top!!.setText("历史学习记录")
                                txt_bottom!!.setText("打开学习记录功能，可以快速找到上次学习的内容哦~")
                            }

                            5 ->//学习规划
                            {
                                txt_top!!.setText("学习规划")
                                txt_bottom!!.setText("每天为你推荐学习行程，学得多考得好！")
                                marTop = mFocusCalculator.circleCenterY - mFocusCalculator.focusHeight * 3 / 4
                            }

                            // The card sits a bit higher for this tag, 4/5 of the focus height
                            // above center and minus 15dp rather than plus.
                            6 ->
                            {
                                marTop = mFocusCalculator.circleCenterY - mFocusCalculator.focusHeight * 4 / 5 - BaseUtil.dip2px(15f)
                                txt_top!!.setText("VIP课卡片")
                                txt_bottom!!.setText("点击卡片可以进入VIP课，左右滑动可以查看更多已报名的课哦~")
                            }

                            7 ->
                            {
                                marTop = mFocusCalculator.circleCenterY + mFocusCalculator.focusHeight / 2
                                txt_top!!.setText("美题智能题库")
                                txt_bottom!!.setText("快速进入常用题库、快速找到上次练习的试题~")
                            }

                            8 ->
                            {
                                marTop = mFocusCalculator.circleCenterY + mFocusCalculator.focusHeight / 2
                                txt_top!!.setText("最新直播")
                                txt_bottom!!.setText("可以在这里找到正在进行的VIP直播课、公开直播课，以及最近热门直播回看。")
                            }

                            9 ->
                            {
                                marTop = mFocusCalculator.circleCenterY + mFocusCalculator.focusHeight / 2
                                txt_top!!.setText("报考指南")
                                txt_bottom!!.setText("汇集考试报名、备考及考后查分等全部快速资讯信息，考试小白了解一下~")
                            }
                        }
                        val mPam = layout.getLayoutParams() as RelativeLayout.LayoutParams
                        layout.setVisibility(View.VISIBLE)
                        // Applied after layout, so the margins computed from the focus calculator
                        // take effect. The right margin of 15dp keeps the card off the screen
                        // edge.
                        layout.post(object : Runnable {
                            override fun run() {
                                mPam.leftMargin = marLeft
                                mPam.topMargin = marTop
                                mPam.rightMargin = BaseUtil.dip2px(15f)
                                layout.setLayoutParams(mPam)
                            }

                        })

                    }
                }).build().apply {
                    mFancyShowCaseView = this

                }
        // The listener removes the overlay when its exit animation ends, whether the guide is
        // closed by touch or from code.
        exitAnimal(exitAnimation, mFancyShowCaseView)

        return mFancyShowCaseView!!
    }
}
