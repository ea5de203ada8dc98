/*
 * Home-page header card that shows today's listening time and question count and routes taps from
 * its two panels. onActivityCreated wires the practice panel: it opens the login screen when
 * signed out, otherwise it logs an event and opens LaboratoryShowActivity. setData fills the texts
 * and rebinds the learning panel on each call. setListener must be called before that panel is
 * tapped in the under-a-minute case, because the lateinit listener is read there.
 */
package com.obvanix.app.account.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.activity.studyplan.StudyPlanDataCenterActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.TodayLearn
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.module.laboratory.LaboratoryShowActivity
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic

/**
 *  Description :  首页顶部fragment
 */
class SyDataFragment : AppBaseFragment() {
    /**
     * Receives onSelectItems(0) when the learning panel is tapped with less than a minute learned.
     */
    private lateinit var listener : ItemListener
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.framgent_sy_data, container, false)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The !! requires the inflated layout to contain linearlayout2. This runs after
        // onCreateView, so the view exists here.
        view?.findViewById<LinearLayout>(R.id.linearlayout2)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(clickedView: View?) {
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(activity)
                } else {
                    UmengStatistic.onEventMap("home_card_practise_btn")
                    val intent = Intent()
                    val activity = activity
                    if (activity != null)
                        intent.setClass(activity, LaboratoryShowActivity::class.java)
                    startActivity(intent)
                    // Applies the enter animation right after the launch.
                    activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_normal)
                }
            }

        })

    }


    fun  setListener(itemListener : ItemListener){
        this.listener = itemListener
    }

    fun setData(todayLearn: TodayLearn){
        // Returns quietly while the activity is gone or the view is not built yet, so setData may
        // be called at any time.
        if (BaseUtil.isDestroyed(activity)) return
        if (view?.findViewById<TextView>(R.id.tv_today_learn) == null) return
        // total is split as seconds. For example, 3725 gives 3725/3600 = 1 hour and 3725%3600 =
        // 125, then 125/60 = 2, so it reads "1小时2分钟". A value of 150 has no whole hour and shows 2
        // minutes. Anything under 60 shows 0 minutes and a go-to-class label.
        if(todayLearn.total >= 60){
            if(todayLearn.total / 3600 >0){
                view?.findViewById<TextView>(R.id.tv_today_learn)!!.setText("今日听课 ${todayLearn.total / 3600}小时${todayLearn.total % 3600 /60 }分钟")
            }else{
                view?.findViewById<TextView>(R.id.tv_today_learn)!!.setText("今日听课 ${todayLearn.total / 60 }分钟")
            }
            view?.findViewById<TextView>(R.id.tv_show_report)!!.setText("查看数据报告")
        }else{
            view?.findViewById<TextView>(R.id.tv_today_learn)!!.setText("今日听课0分钟")
            view?.findViewById<TextView>(R.id.tv_show_report)!!.setText("去听课")
        }
        // The listener is replaced on each call, so a tap acts on the todayLearn from the latest
        // setData.
        view?.findViewById<LinearLayout>(R.id.linearlayout1)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(clickedView: View?) {
                // Uses the same 60-second threshold as the labels. With a minute or more it opens
                // the data centre (or the login screen when signed out); otherwise it tells the
                // listener to select item 0.
                if(todayLearn.total >= 60){
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(activity)
                    } else {
                        startActivity(Intent(activity,StudyPlanDataCenterActivity::class.java))
                    }
                }else{
                    UmengStatistic.onEventMap("home_card_class_btn")
                    listener.onSelectItems(0)
                }
            }

        })
        // The question count is written in both branches, whatever the listening total.
        view?.findViewById<TextView>(R.id.tv_today_question)!!.setText("今日做题 ${todayLearn.question_count}道")
    }

}
