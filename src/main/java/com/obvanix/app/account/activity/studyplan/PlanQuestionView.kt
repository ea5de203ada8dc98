/*
 * Renders one tappable question-entry row inside a RelativeLayout. initData inflates a
 * fixed-height layout, fills the icon, title and info from a QuestionBean, and adds it as a child.
 * The click handler routes on the bean's id string: "3" and "4" open their own activities with the
 * current subject id, and every other id opens MeiTiTypeActivity with the id as Center_Type. Ids 3
 * to 7 record an analytics event through UmengStatistic before navigating; other ids navigate
 * without one.
 */
package com.obvanix.app.account.activity.studyplan

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.question.activity.PaperCollectActivity
import com.obvanix.app.account.activity.PaperErrorActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.QuestionBean
import com.obvanix.app.account.module.meiti.meiti.MeiTiTypeActivity
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find

class PlanQuestionView : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Appends instead of replacing, so calling it twice on one view stacks two rows. bLastItem
     * hides the divider so the final row has none below it.
     */
    fun initData(questionBean: QuestionBean, bLastItem: Boolean) {
        val questionView = LayoutInflater.from(context).inflate(R.layout.view_plan_questionview, null)
        // Sets the height to 83 dp converted to pixels by BaseUtil.dip2px. The params are set here
        // because inflating without a parent drops the layout's own root params.
        questionView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(83f))
        questionView.find<ImageView>(R.id.iv_icon).setImageResource(questionBean.icon)
        // tv_date shows the bean's title and tv_time shows its info text.
        questionView.find<TextView>(R.id.tv_date).text = questionBean.title
        questionView.find<TextView>(R.id.tv_time).text = questionBean.info
        questionView.find<View>(R.id.view_line).visibility = if (bLastItem) View.GONE else View.VISIBLE

        questionView.find<RelativeLayout>(R.id.ll_question).setOnClickListener {
            // Matches the id as a string, so only these exact texts reach the first two branches.
            when (questionBean.id) {
                "3" -> {
                    UmengStatistic.subjectOnEvent("plan_collection_go_btn")

                    val intent = Intent()
                    intent.setClass(context, PaperCollectActivity::class.java)
                    // Reads the subject id from the application singleton when the row is tapped,
                    // so it is the subject current at the tap, not at the time the row was built.
                    intent.putExtra("id", BaseApplication.getInstance().subjectId)
                    context.startActivity(intent)
                }
                "4" -> {
                    UmengStatistic.subjectOnEvent("plan_error_go_btn")
                    val intent = Intent()
                    intent.setClass(context, PaperErrorActivity::class.java)
                    intent.putExtra("id", BaseApplication.getInstance().subjectId)
                    context.startActivity(intent)
                }
                else -> {
                    // Ids 5, 6 and 7 each log their own event; any other id reaching this branch
                    // still navigates, just without an event.
                    if (questionBean.id == "5") {
                        UmengStatistic.subjectOnEvent("plan_book_go_btn")
                    } else if (questionBean.id == "6") {
                        UmengStatistic.subjectOnEvent("plan_frequently_go_gtn")
                    } else if (questionBean.id == "7") {
                        UmengStatistic.subjectOnEvent("plan_mistake_go_btn")
                    }
                    val intent = Intent()
                    intent.setClass(context, MeiTiTypeActivity::class.java)
                    // Sends the bean's id under Center_Type and the subject id under Subject_id,
                    // which differ from the single id key used by the two branches above.
                    intent.putExtra("Center_Type", questionBean.id)
                    intent.putExtra("Subject_id", BaseApplication.getInstance().subjectId)
                    context.startActivity(intent)
                }
            }
        }
        // The inflated row keeps the 83 dp params set above when it is added.
        addView(questionView)
    }

}
