/*
 * Builds one row of a study-plan history timeline from a HisNodeBean and attaches it to this
 * RelativeLayout. initData inflates the row layout, binds its child views into lateinit fields,
 * then chooses a parse method from node.source_type, and for type 50 from node.id. Each parse
 * method sets the row's text, colors, status icon and buttons, picking one of three looks: bWillDo
 * (animated icon, gold title), finished, or not finished. For live, replay, recorded and homework
 * rows, the "more" button opens HisPlanStudyControlFragment with a type code. The fields must be
 * bound before any parse method runs, so initData is the only entry point and each instance should
 * be filled once.
 */
package com.obvanix.app.account.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.HisNodeBean
import com.obvanix.app.account.fragment.HisPlanStudyControlFragment
import com.obvanix.app.account.util.find
import com.obvanix.app.account.util.PlanStudyUtils

/**
 * Only the three standard View constructors are declared, so the view can be inflated from XML or
 * built in code. The row is empty until initData is called.
 */
class HisPlanBeanView : RelativeLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflates a fresh row on every call and adds it at the end, so calling this twice on one
     * instance stacks two rows and points the fields at the newer one. The lookups run before the
     * dispatch because every parse method writes to these lateinit fields, and reading one unbound
     * would throw. A source_type outside the listed cases, or type 50 with an id other than "-1",
     * "-2" or "-3", reaches no parse method. Such a row keeps whatever the layout XML sets.
     */
    fun initData(node: HisNodeBean,type:Int,isLastItem:Boolean,bWillDo:Boolean){
        // No parent is passed, so the inflated tree is detached while it is set up. It joins this
        // layout only through addView at the end of the method.
        val myview = LayoutInflater.from(context).inflate(R.layout.item_hisplan_adapter, null)

        ivStatus = myview.find(R.id.iv_status)
        tv_title = myview.find(R.id.tv_title)
        tv_subject = myview.find(R.id.tv_subject)
        rl_card = myview.find(R.id.rl_card)
        tv_cardname = myview.find(R.id.tv_cardname)
        tv_cardinfo = myview.find(R.id.tv_cardinfo)
        tv_cardrecommend = myview.find(R.id.tv_cardrecommend)
        btnGo = myview.find(R.id.btnGo)
        btnMore = myview.find(R.id.btnMore)
        viewlineTag = myview.find(R.id.viewlineTag)
        rl_contain = myview.find(R.id.rl_contain)
        ll_right_bottom = myview.find(R.id.ll_right_bottom)
        view_line=myview.find(R.id.view_line)

        when(node.source_type) {
            1 -> parseMock(node,bWillDo)//模考
            10 -> parseLiving(node,bWillDo)//直播
            20 -> parseRetry(node,bWillDo)//录播重播
            30 -> parseRecroding(node,bWillDo)//录播当天学过
            40,45 -> parseHomeWork(node,bWillDo)//作业
            50 -> {
                //-1是开始 -2结束 -3完成当前规格的任务
                if (node.id == "-1") parseBegin(node)
                else if (node.id == "-2") parseEnd(node)
                else if (node.id == "-3") parseFinish(node)
            }
        }

        // INVISIBLE keeps the connector's space in the layout while hiding it, so the last row
        // lines up with the others.
        viewlineTag.visibility = if (isLastItem) View.INVISIBLE else View.VISIBLE
        // The listener is attached for every row type. Begin, end and finish rows set btnGo GONE
        // or leave it as the layout sets it, so whether it can be tapped depends on that. The node
        // is captured, so the tap opens the page for this row's node.
        btnGo.setOnClickListener {
            PlanStudyUtils.jumpToPage(context, node, "14#&&#学习规划历史页-播放按钮")
        }

        addView(myview)
    }

    /**
     * Row children bound in initData. They are private to this view and refer to the most recently
     * inflated row.
     */
    private lateinit var ivStatus:ImageView
    private lateinit var tv_title:TextView
    private lateinit var tv_subject:TextView
    private lateinit var rl_card:RelativeLayout
    private lateinit var tv_cardname:TextView
    private lateinit var tv_cardinfo:TextView
    private lateinit var tv_cardrecommend:TextView
    private lateinit var btnGo:Button
    private lateinit var btnMore:ImageButton
    /**
     * Vertical connector beside the status icon. Its color or shape drawable encodes the node
     * type, and its visibility marks whether this is the last item.
     */
    private lateinit var viewlineTag:View
    /**
     * Divider inside the card above the advice area. It is shown for study rows and hidden for the
     * begin row.
     */
    private lateinit var view_line:View
    private lateinit var rl_contain: LinearLayout
    private lateinit var ll_right_bottom: LinearLayout


    /**
     * The mock row always sets the button label to the same text. Unlike the other study rows it
     * never shows btnMore, so no control fragment is reachable from here.
     */
    private fun parseMock(node:HisNodeBean,bWillDo: Boolean){
        btnGo.text = "查看"
        if(bWillDo){
            viewlineTag.setBackgroundColor( Color.parseColor("#FF808F"))
            ivStatus.setBackgroundResource(R.drawable.mocking_loading)
            // The cast only succeeds because mocking_loading is expected to be an animation
            // drawable. Pointing this resource at a static drawable would throw ClassCastException
            // here. start() is needed because an AnimationDrawable does not run by itself.
            val animationDrawable = ivStatus.background as AnimationDrawable
            animationDrawable.start()

            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#D1A88C"))
            view_line.setBackgroundColor(Color.parseColor("#EEE2DD"))
        }else{
            //完成
            if(node.is_finished==1){
                ivStatus.setBackgroundResource(R.drawable.mocking_over)
                rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
                tv_title.setTextColor(Color.parseColor("#333333"))
                // A finished node swaps the plain color for a shape drawable on the connector. An
                // unfinished one keeps the type's flat color.
                viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_mock)
                view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
            }else{
                ivStatus.setBackgroundResource(R.drawable.mocking_none)
                rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
                tv_title.setTextColor(Color.parseColor("#333333"))
                viewlineTag.setBackgroundColor( Color.parseColor("#FF808F"))
                view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
            }
        }
        tv_title.text = node.node_title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        val paint: TextPaint = tv_title.getPaint()
        // The flag is set on the TextView's own paint, so it bolds only this title without a
        // custom font.
        paint.isFakeBoldText = true
        tv_subject.visibility = View.VISIBLE
        tv_subject.text = node.subject_short_name
        rl_card.visibility = View.VISIBLE
        // The card name wraps extra_data.name in book-title marks. extra_data is dereferenced
        // directly, so a node of this type must carry it.
        tv_cardname.text = "参加《${node.extra_data.name}》并交卷"
        tv_cardinfo.visibility = View.GONE
        view_line.visibility = View.VISIBLE
        ll_right_bottom.visibility = View.VISIBLE
        tv_cardrecommend.text = "建议：" + node.tips

        btnGo.visibility = View.VISIBLE
        btnMore.visibility = View.GONE
    }

    /**
     * Live rows share the three-state styling of the other study rows but use the #9696FA palette.
     * Their button label depends on the start time, and the more button sends type code 100.
     */
    private fun parseLiving(node:HisNodeBean,bWillDo: Boolean){
        if(bWillDo){
            ivStatus.setBackgroundResource(R.drawable.living_loading)
            val animationDrawable = ivStatus.background as AnimationDrawable
            animationDrawable.start()

            rl_card.setBackgroundResource(R.drawable.corner_gold_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#D1A88C"))
            viewlineTag.setBackgroundColor( Color.parseColor("#9696FA"))
            view_line.setBackgroundColor(Color.parseColor("#EEE2DD"))
        }else{
            //完成
            if(node.is_finished==1){
                ivStatus.setBackgroundResource(R.drawable.living_over)
                rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
                tv_title.setTextColor(Color.parseColor("#333333"))
                viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_livingy)
                view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
            }else{
                ivStatus.setBackgroundResource(R.drawable.living_none)
                rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
                tv_title.setTextColor(Color.parseColor("#333333"))
                viewlineTag.setBackgroundColor( Color.parseColor("#9696FA"))
                view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
            }
        }

        tv_title.text = node.node_title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        val paint: TextPaint = tv_title.getPaint()
        paint.isFakeBoldText = true
        tv_subject.visibility = View.VISIBLE
        tv_subject.text = node.subject_short_name
        rl_card.visibility = View.VISIBLE
        tv_cardname.text = "学习《${node.extra_data.room_name }》"
        tv_cardinfo.visibility = View.VISIBLE
        val name = node.extra_data.anchor_name
        // video_duration is treated as seconds and shown in hours with one decimal, for example
        // 5400 / 3600f = 1.5. java.lang.String.format with no locale uses the default locale, so
        // the decimal separator can be a comma on some devices.
        val duration = java.lang.String.format("%.1f", (  node.extra_data.video_duration/3600f))
        // finish_ratio is a 0..1 fraction scaled to a percentage, for example 0.456 gives "45.6".
        val finish = java.lang.String.format("%.1f", (  node.finish_ratio*100))
        tv_cardinfo.text = name +"    含"+ duration+"课时" +"    已学"+ finish +"%"
        view_line.visibility = View.VISIBLE
        ll_right_bottom.visibility = View.VISIBLE
        tv_cardrecommend.text="建议：" + node.tips

        btnGo.visibility = View.VISIBLE
        // begin_time is in seconds and is scaled to milliseconds to compare with the wall clock. A
        // live session that has not begun shows the not-started label. At or after the start time
        // it shows the play label.
        if(node.extra_data.begin_time*1000>System.currentTimeMillis()){
            btnGo.text="未开始"
        }else{
            btnGo.text="播放"
        }

        btnMore.visibility = View.VISIBLE
        btnMore.setOnClickListener{
           showFragment(node,100)
        }
    }

    /**
     * Replay rows match live rows in text layout, using room_name and anchor_name, but use the
     * #54BFFA palette. The button is always the play label and the more button sends type code
     * 101.
     */
    private fun parseRetry(node:HisNodeBean,bWillDo: Boolean){
        if(bWillDo){
            ivStatus.setBackgroundResource(R.drawable.retry_loading)
            val animationDrawable = ivStatus.background as AnimationDrawable
            animationDrawable.start()

            rl_card.setBackgroundResource(R.drawable.corner_gold_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#D1A88C"))
            viewlineTag.setBackgroundColor( Color.parseColor("#54BFFA"))
            view_line.setBackgroundColor(Color.parseColor("#EEE2DD"))
        }else{
            //完成
            if(node.is_finished==1){
                ivStatus.setBackgroundResource(R.drawable.retrying_over)
                rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
                tv_title.setTextColor(Color.parseColor("#333333"))
                viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_retry)
                view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
            }else{
                ivStatus.setBackgroundResource(R.drawable.retrying_none)
                rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
                tv_title.setTextColor(Color.parseColor("#333333"))
                viewlineTag.setBackgroundColor( Color.parseColor("#54BFFA"))
                view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
            }
        }

        tv_title.text = node.node_title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        val paint: TextPaint = tv_title.getPaint()
        paint.isFakeBoldText = true
        tv_subject.visibility = View.VISIBLE
        tv_subject.text = node.subject_short_name
        rl_card.visibility = View.VISIBLE
        tv_cardname.text = "学习《${node.extra_data.room_name }》"
        tv_cardinfo.visibility = View.VISIBLE
        val name = node.extra_data.anchor_name
        val duration = java.lang.String.format("%.1f", (  node.extra_data.video_duration/3600f))
        val finish = java.lang.String.format("%.1f", (  node.finish_ratio*100))
        tv_cardinfo.text = name +"    含"+ duration+"课时" +"    已学"+ finish +"%"
        view_line.visibility = View.VISIBLE
        ll_right_bottom.visibility = View.VISIBLE
        tv_cardrecommend.text="建议：" + node.tips

        btnGo.visibility = View.VISIBLE
        btnGo.text="播放"


        btnMore.visibility = View.VISIBLE
        btnMore.setOnClickListener{
            showFragment(node,101)
        }
    }

    /**
     * Recorded rows use the #70DD7F palette and read the course title from extra_data.name and the
     * person from teacher_user_nickname rather than the room and anchor fields. The more button
     * sends type code 102.
     */
    private fun parseRecroding(node:HisNodeBean,bWillDo: Boolean){
        if(bWillDo){
            ivStatus.setBackgroundResource(R.drawable.recording_loading)
            val animationDrawable = ivStatus.background as AnimationDrawable
            animationDrawable.start()

            rl_card.setBackgroundResource(R.drawable.corner_gold_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#D1A88C"))
            viewlineTag.setBackgroundColor( Color.parseColor("#70DD7F"))
            view_line.setBackgroundColor(Color.parseColor("#EEE2DD"))
        }else{
            //完成
            if(node.is_finished==1){
                ivStatus.setBackgroundResource(R.drawable.recording_over)
                rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
                tv_title.setTextColor(Color.parseColor("#333333"))
                viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_recording)
                view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
            }else{
                ivStatus.setBackgroundResource(R.drawable.recording_none)
                rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
                tv_title.setTextColor(Color.parseColor("#333333"))
                viewlineTag.setBackgroundColor( Color.parseColor("#70DD7F"))
                view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
            }
        }

        tv_title.text = node.node_title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        val paint: TextPaint = tv_title.getPaint()
        paint.isFakeBoldText = true
        tv_subject.visibility = View.VISIBLE
        tv_subject.text = node.subject_short_name
        rl_card.visibility = View.VISIBLE
        tv_cardname.text = "学习《${node.extra_data.name }》"
        tv_cardinfo.visibility = View.VISIBLE

        val name = node.extra_data.teacher_user_nickname
        val duration = java.lang.String.format("%.1f", (  node.extra_data.video_duration/3600f))
        val finish = java.lang.String.format("%.1f", (  node.finish_ratio*100))
        tv_cardinfo.text = name +"    含"+ duration+"课时" +"    已学"+ finish +"%"
        view_line.visibility = View.VISIBLE
        ll_right_bottom.visibility = View.VISIBLE
        tv_cardrecommend.text="建议：" + node.tips

        btnGo.visibility = View.VISIBLE
        btnGo.text="播放"

        btnMore.visibility = View.VISIBLE
        btnMore.setOnClickListener{
            showFragment(node,102)
        }
    }

    /**
     * Homework covers source types 40 and 45 and uses the #FFA54C palette. tv_cardinfo is written
     * inside the state branches because its text depends on both the state and last_submit_id. For
     * example, 3 knowledge points and 20 questions give the point and question counts, and a
     * suffix is added in the finished and unfinished branches.
     */
    private fun parseHomeWork(node:HisNodeBean,bWillDo: Boolean){
        // Counts list entries, so knowledge_list must be non-null.
        val pointCnt = node.extra_data.knowledge_list.size
        if(bWillDo){
            viewlineTag.setBackgroundColor( Color.parseColor("#FFA54C"))
            ivStatus.setBackgroundResource(R.drawable.homework_loading)
            val animationDrawable = ivStatus.background as AnimationDrawable
            animationDrawable.start()
            // The will-do branch never checks last_submit_id, so it shows only the point and
            // question counts.
            tv_cardinfo.text = "含${pointCnt}知识点    "+"共${node.extra_data.small_cnt}题"

            rl_card.setBackgroundResource(R.drawable.corner_gold_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#D1A88C"))
            view_line.setBackgroundColor(Color.parseColor("#EEE2DD"))
        }else{
            //完成
            if(node.is_finished==1){
                ivStatus.setBackgroundResource(R.drawable.homework_over)
                rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
                tv_title.setTextColor(Color.parseColor("#333333"))
                viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_homework)
                // An empty last_submit_id adds the done_cnt repeat count. A non-empty one adds the
                // "last time unfinished" label instead.
                if(node.extra_data.last_submit_id.isEmpty()){
                    tv_cardinfo.text = "含${pointCnt}知识点    "+"共${node.extra_data.small_cnt}题    "+"已做过${node.extra_data.done_cnt}次"
                }else{
                    tv_cardinfo.text = "含${pointCnt}知识点    "+"共${node.extra_data.small_cnt}题    "+"上次未做完"
                }

                view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
            }else{
                ivStatus.setBackgroundResource(R.drawable.homework_none)
                rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
                tv_title.setTextColor(Color.parseColor("#333333"))
                viewlineTag.setBackgroundColor( Color.parseColor("#FFA54C"))

                // The same last_submit_id test as the finished branch, except that an empty id
                // adds no suffix at all.
                if(node.extra_data.last_submit_id.isEmpty()){
                    tv_cardinfo.text = "含${pointCnt}知识点    "+"共${node.extra_data.small_cnt}题"
                }else{
                    tv_cardinfo.text = "含${pointCnt}知识点    "+"共${node.extra_data.small_cnt}题    "+"上次未做完"
                }

                view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
            }
        }

        tv_title.text = node.node_title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        val paint: TextPaint = tv_title.getPaint()
        paint.isFakeBoldText = true
        tv_subject.visibility = View.VISIBLE
        tv_subject.text = node.subject_short_name
        rl_card.visibility = View.VISIBLE
        tv_cardname.text = "完成《${node.extra_data.name }》"
        tv_cardinfo.visibility = View.VISIBLE

        view_line.visibility = View.VISIBLE
        ll_right_bottom.visibility = View.VISIBLE
        tv_cardrecommend.text="建议：" + node.tips

        btnGo.visibility = View.VISIBLE
        btnGo.text = "做作业"

        btnMore.visibility = View.VISIBLE
        btnMore.setOnClickListener{
            // Type code 103 tells the control fragment the node is homework.
            showFragment(node,103)
        }
    }

    /**
     * The start marker (id "-1") uses node.name as the title and node.content as the card text.
     * Subject, card info, divider, advice area and both buttons are hidden, so only the title and
     * a plain card remain.
     */
    private fun parseBegin(node:HisNodeBean){
        ivStatus.setBackgroundResource(R.drawable.all_begin)
        tv_title.text = node.name
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        tv_title.setTextColor(Color.parseColor("#333333"))
        val paint =  tv_title.paint
        paint.isFakeBoldText = true
        tv_subject.visibility = View.GONE
        rl_card.visibility = View.VISIBLE
        rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
        tv_cardname.text = node.content
        tv_cardinfo.visibility=View.GONE

        view_line.visibility=View.GONE

        ll_right_bottom.visibility=View.GONE

        btnGo.visibility = View.GONE
        btnMore.visibility = View.GONE

        viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_begin)
    }

    /**
     * The end marker (id "-2") shows node.content as a 15sp title and hides the whole card. It
     * leaves btnGo, btnMore and the connector color as the layout sets them.
     */
    private fun parseEnd(node:HisNodeBean){
        ivStatus.setBackgroundResource(R.drawable.all_over)
        tv_title.text = node.content
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
        tv_title.setTextColor(Color.parseColor("#333333"))
        val paint =  tv_title.paint
        paint.isFakeBoldText = true
        tv_subject.visibility = View.GONE
        rl_card.visibility = View.GONE
    }

    /**
     * The finish marker (id "-3") does exactly what parseEnd does, with the same icon, text source
     * and size. The two branches in initData stay separate even though their output is identical.
     */
    private fun parseFinish(node:HisNodeBean){
        ivStatus.setBackgroundResource(R.drawable.all_over)
        tv_title.text = node.content
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
        tv_title.setTextColor(Color.parseColor("#333333"))

        val paint =  tv_title.paint
        paint.isFakeBoldText = true
        tv_subject.visibility = View.GONE
        rl_card.visibility = View.GONE
    }

    /**
     * Requires that the view's context be a FragmentActivity. Any other context, such as a wrapped
     * or application context, makes this cast throw when the more button is tapped. Each tap
     * builds and shows a new dialog instance under the same tag.
     */
    private fun showFragment(node:HisNodeBean, type: Int){
        //type 100=直播 101录播重播 102录播当天学过 103是作业
        val dialogFragment = HisPlanStudyControlFragment.newInstance(node,type)
        dialogFragment.show((context as FragmentActivity).supportFragmentManager, "PlanStudyControlFragment")
    }

}
