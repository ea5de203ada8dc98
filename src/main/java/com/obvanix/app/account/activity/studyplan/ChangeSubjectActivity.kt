/*
 * Lists subjects in a selected and an unselected section under header rows and keeps their
 * selection state in a flat list. The list arrives as the "subject" intent extra and is shown in
 * the change-class layout, with parseList regrouping it for ChangeSubjectAdapter. Changed
 * SubjectChange objects posted on the default EventBus reach onEventMainThread, which copies the
 * flag by id and redraws; unlike the class screen, no dialog follows. The bus registration in
 * onCreate is undone in onDestroy.
 */
package com.obvanix.app.account.activity.studyplan

import android.app.ActionBar
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.ktlin.SubjectChange
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences
import kotlinx.android.synthetic.main.activity_changeclass.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangeSubjectActivity : AppBaseActivity() {
    private lateinit var adapter: ChangeSubjectAdapter
    /**
     * Flat subject list, the source of every rebuilt set of rows.
     */
    private var list:ArrayList<SubjectChange> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changeclass)
        EventBus.getDefault().register(this)
        title="配置规划科目"
        list = intent.getSerializableExtra("subject") as ArrayList<SubjectChange>
        // This grouped local copy shadows the field, which stays flat.
        val list = parseList()
        recylerview.layoutManager = LinearLayoutManager(this)
        adapter = ChangeSubjectAdapter(this)
        recylerview.adapter = adapter
        adapter.notifyDataSetChanged(list)

        // Deferred until after layout so the anchor is attached. It uses the same first-visit key
        // as ChangeClassActivity, so a tip shown on either screen is not shown on the other.
        recylerview.post (object :Runnable{
            override fun run() {
                if (MySharedPreferences.getInstance().getBoolean("changeclassfirst", true)){
                    MySharedPreferences.getInstance().putBoolean("changeclassfirst",false)
                    openPopView()
                }
            }
        })
    }

    private fun openPopView() {
        val contentView:View = LayoutInflater.from(this).inflate(R.layout.view_exchange_pop,null)
        //处理popWindow 显示内容
        val popWindow:PopupWindow = PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true)

        contentView.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                popWindow.dismiss()
                return false
            }
        })

        popWindow.isTouchable = true;
        //点击空白处时，隐藏掉pop窗口
        popWindow.setBackgroundDrawable(BitmapDrawable())

        // Anchored top-right, offset by dip2px(22f) horizontally and by dip2px(130f) plus the
        // status bar height vertically.
        popWindow.showAtLocation(ll_content, Gravity.RIGHT or Gravity.TOP,BaseUtil.dip2px(22f),BaseUtil.dip2px(130f)+ BaseUtil.getStatusBarHeight())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(exchange: SubjectChange) {
        // Matched by id, so every entry sharing the id takes the new flag before the rows are
        // rebuilt.
        for (t in list){
            if (t.id == exchange.id){
                t.isSelect = exchange.isSelect
            }
        }
        adapter.notifyDataSetChanged(parseList())

    }

    /**
     * Same grouping as the class screen: selected items in order after header "-1", then
     * unselected items after "-2"; an empty group gets no header.
     */
    private fun parseList():ArrayList<SubjectChange>{
        val listSelect = arrayListOf<SubjectChange>()
        val listUnselect = arrayListOf<SubjectChange>()
        val list = arrayListOf<SubjectChange>()
        for (item in this.list){
            if (item.isSelect){
                listSelect.add(item)
            }else{
                listUnselect.add(item)
            }
        }
        if (listSelect.size >0){
            list.add(SubjectChange("-1","已纳入学习规划路径的",true))
            list.addAll(listSelect)
        }
        if (listUnselect.size >0){
            list.add(SubjectChange("-2","未纳入学习规划路径的",false))
            list.addAll(listUnselect)
        }

        return list
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
