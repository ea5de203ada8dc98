/*
 * Shows the user's latest viewing history entry on a home card, and a tap on the card opens the
 * full history list. onActivityCreated attaches the click handler, which sends logged-out users to
 * login first. Other code calls setData with the history list. setData fills the card from the
 * first entry, or shows the empty label and disables the card when the list is null or empty.
 * setData also returns without changes once the activity is destroyed.
 */
package com.obvanix.app.account.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.activity.mine.StudyHistroyActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.LookHistroy
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.VerticalImageSpan

class SyHistroyFragment : AppBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.framgent_sy_histroy, container, false)    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Login is checked on each tap rather than once, so a user who logs in later can open the
        // history without the fragment being rebuilt.
        requireView().findViewById<RelativeLayout>(R.id.rl_histroy).setOnClickListener {
            if(!BaseApplication.getLoginStatus()){
                LoginPageActivity.startLoginActivity(activity)
                return@setOnClickListener
            }
            UmengStatistic.onEventMap("home_card_historicrecord_btn")
            startActivity(Intent(activity,StudyHistroyActivity::class.java))
        }
    }

    fun setData(histroy:List<LookHistroy>?){
        // requireView throws if the view hasn't been created yet, so setData must only be called
        // after onCreateView has run.
        if(BaseUtil.isDestroyed(activity) || requireView().findViewById<TextView>(R.id.tv_empty)==null)return

        if(histroy==null || histroy.isEmpty()){
            requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            // Marking the card not clickable stops the listener from firing while there is nothing
            // to show. The else branch turns it back on when data arrives.
            requireView().findViewById<RelativeLayout>(R.id.rl_histroy).isClickable=false
        }else{
            requireView().findViewById<RelativeLayout>(R.id.rl_histroy).isClickable=true
            // Only the first entry in the list is shown on the card.
            val vipHistroy=histroy[0]
            requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
            if(vipHistroy.is_vip==1){
                // "level" placeholder is replaced by the VIP icon
                val ssb=SpannableString("level ${vipHistroy.course_name}")
                val drawableRight = context?.resources?.getDrawable(R.drawable.histroy_vip_icon)
                // Sizes the icon to 21x11 dp, converted to pixels. If context is null, the
                // drawable is null too.
                drawableRight?.setBounds( 0,0,BaseUtil.dip2px(21f),BaseUtil.dip2px(11f))

                // The span covers indices 0 to 5, which is exactly the five characters of "level".
                // So "level Math" is shown as the icon, the kept space, then "Math".
                ssb.setSpan(VerticalImageSpan(drawableRight),0,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireView().findViewById<TextView>(R.id.tv_histroy_name).text= ssb
            }else{
                requireView().findViewById<TextView>(R.id.tv_histroy_name).text= vipHistroy.course_name
            }
            // learn_duration is widened to Long before BaseUtil.getDuration formats it. The
            // subject name follows after a run of spaces.
            requireView().findViewById<TextView>(R.id.tv_histroy_info).text="观看${BaseUtil.getDuration(vipHistroy.learn_duration.toLong())}       ${vipHistroy.subject_name}"
            // Course types 1 to 4 each set a label and a left icon on the tag. Any other value
            // leaves the tag with whatever text and icon it had before, from the layout or an
            // earlier setData call.
            when(vipHistroy.course_type){
                1->{
                    requireView().findViewById<TextView>(R.id.tv_histroy_tag).text="章节课"
                    requireView().findViewById<TextView>(R.id.tv_histroy_tag).setCompoundDrawablesWithIntrinsicBounds(context?.resources?.getDrawable(R.drawable.histroy_video_icon),null,null,null)
                }
                2->{
                    requireView().findViewById<TextView>(R.id.tv_histroy_tag).text="直播"
                    requireView().findViewById<TextView>(R.id.tv_histroy_tag).setCompoundDrawablesWithIntrinsicBounds(context?.resources?.getDrawable(R.drawable.histroy_live_icon),null,null,null)
                }
                3->{
                    requireView().findViewById<TextView>(R.id.tv_histroy_tag).text="回看"
                    requireView().findViewById<TextView>(R.id.tv_histroy_tag).setCompoundDrawablesWithIntrinsicBounds(context?.resources?.getDrawable(R.drawable.histroy_vod_icon),null,null,null)
                }
                4->{
                    requireView().findViewById<TextView>(R.id.tv_histroy_tag).text="录播"
                    requireView().findViewById<TextView>(R.id.tv_histroy_tag).setCompoundDrawablesWithIntrinsicBounds(context?.resources?.getDrawable(
                        R.drawable.histroy_vip_look_icon),null,null,null)
                }
                else->{
                }
            }
        }
    }
}
