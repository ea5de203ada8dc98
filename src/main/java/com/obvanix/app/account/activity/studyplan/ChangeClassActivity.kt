/*
 * Lists classes in a selected and an unselected section, each under a header row, and lets the
 * user toggle them. The class list and subject ids arrive as intent extras, and parseList regroups
 * the flat list into adapter rows. Each toggle posts the changed ClassChange on EventBus.
 * onEventMainThread then copies the flag into the list, redraws, and may show a notice dialog.
 * onCreate registers with the bus and onDestroy unregisters.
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
import com.obvanix.app.account.bean.ktlin.ClassChange
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences
import kotlinx.android.synthetic.main.activity_changeclass.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangeClassActivity : AppBaseActivity() {
    private lateinit var adapter: ChangeClassSubjectAdapter
    private lateinit var listSubject:ArrayList<String>
    /**
     * Flat class list that holds the selection state; the displayed rows are always rebuilt from
     * it.
     */
    private var list:ArrayList<ClassChange> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changeclass)
        EventBus.getDefault().register(this)
        intent.getIntExtra("type",0)
        title="配置规划VIP课"
        listSubject = intent.getSerializableExtra("subject") as ArrayList<String>
        list = intent.getSerializableExtra("list") as ArrayList<ClassChange>
        // This grouped local copy shadows the field, which keeps the flat list for later lookups
        // by id.
        val list = parseList()
        recylerview.layoutManager = LinearLayoutManager(this)
        adapter = ChangeClassSubjectAdapter(this)
        recylerview.adapter = adapter
        adapter.notifyDataSetChanged(list)

        // Posted so the popup opens after layout, when its anchor view is attached. Clearing the
        // flag first limits the tip to the first visit, and ChangeSubjectActivity reads and clears
        // the same key.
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

        // Any touch on the tip closes it without consuming the event.
        contentView.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                popWindow.dismiss()
                return false
            }
        })

        popWindow.isTouchable = true;
        //点击空白处时，隐藏掉pop窗口
        popWindow.setBackgroundDrawable(BitmapDrawable())

        // Anchored top-right, offset by dip2px(22f) from the right and by dip2px(130f) plus the
        // status bar height from the top.
        popWindow.showAtLocation(ll_content,Gravity.RIGHT or Gravity.TOP,BaseUtil.dip2px(22f),BaseUtil.dip2px(130f)+ BaseUtil.getStatusBarHeight())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(exchange: ClassChange) {
        for (t in list){
            if (t.id == exchange.id){
                t.isSelect = exchange.isSelect
            }
        }
        adapter.notifyDataSetChanged(parseList())
        if (exchange.isSelect){
            var isContains = true
            // The dialog appears only if some id of a newly selected class is missing from
            // listSubject; an empty ids list shows none.
            for (item in exchange.ids){
                if (!listSubject.contains(item)){
                    isContains = false
                }
            }
            if (!isContains){
                DialogCenter(this, 1, "该VIP课所属科目将被自动纳入您的学习规划，请知晓", arrayOf("知道了"),true,
                    object : OnDialogListener(){

                    })
            }
        }
    }

    /**
     * Splits items by isSelect, keeping their order, and puts a negative-id header before each
     * non-empty group. For example, A selected, B not and C selected gives [-1, A, C, -2, B]; an
     * empty list gives no rows.
     */
    private fun parseList():ArrayList<ClassChange>{
        val listSelect = arrayListOf<ClassChange>()
        val listUnselect = arrayListOf<ClassChange>()
        val list = arrayListOf<ClassChange>()
        for (item in this.list){
            if (item.isSelect){
                listSelect.add(item)
            }else{
                listUnselect.add(item)
            }
        }
        if (listSelect.size >0){
            list.add(ClassChange("-1","已纳入学习规划路径的",true, arrayListOf()))
            list.addAll(listSelect)
        }
        if (listUnselect.size >0){
            list.add(ClassChange("-2","未纳入学习规划路径的",false, arrayListOf()))
            list.addAll(listUnselect)
        }

        return list
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs the register call in onCreate so the bus stops calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
