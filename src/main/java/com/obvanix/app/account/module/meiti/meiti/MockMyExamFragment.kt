/*
 * Shows one subject's mock exams as tabs. onCreate reads the subject id from the arguments, and
 * once the activity exists the fragment wires the selector icon and posts a request for the mock
 * subjects. A successful reply builds one child page per entry in the view pager, ties it to the
 * tab strip and keeps the entry names in listItems. A failed reply shows a page whose retry button
 * calls the request again. The selector icon opens a popup of wrapping name buttons, and tapping
 * one switches the pager and tab to that name's index.
 */
package com.obvanix.app.account.module.meiti.meiti

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.fragment.app.Fragment

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.GsonObject
import com.obvanix.app.account.bean.ktlin.MockSubject
import com.obvanix.app.account.jtab.indicator.JIndicator
import com.obvanix.app.account.module.adapter.MyMockExamAdapter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.photoview.SubjectButton

import java.lang.reflect.Type

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_myexam.*

class MockMyExamFragment:AppBaseFragment(){

    // Tab titles in list order, so a name's index in this list is also its pager page; it is
    // filled only after a non-empty success.
    private var listItems: ArrayList<String>?=null
    var subjectId="0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // If the arguments lack "id", getString gives null and toString stores the text
            // "null", not the default "0".
            subjectId=getString("id").toString()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_myexam, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        // The request runs on every activity creation, so a recreated view fetches again.
        applyNetWork()
    }

    fun init(){
        iv_select.setOnClickListener {
            showPopupWindow()
        }
    }

    fun applyNetWork(){
        val imap = hashMapOf<String,String>("subject_id" to subjectId)
        // needType gives Gson the full wrapped reply type, and each callback returns early when
        // the activity is destroyed so no views are touched.
        BetterHttpService.getInstance().postGetData(
                R.string.url_getMyMockSubject, imap,
                object : NetListener<GsonObject<MockSubject>>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<GsonObject<MockSubject>>>() {}.type
                    }
                    override fun needBindActivity(): Activity? {
                        return mActivity
                    }

                    override fun onSuccess(data: GsonObject<MockSubject>) {
                        super.onSuccess(data)

                        if(BaseUtil.isDestroyed(mActivity)){
                            return
                        }

                        initTabLayout(data.list)

                    }

                    override fun onFail() {
                        super.onFail()
                        // Failure and parse errors both offer a retry that just calls applyNetWork
                        // again; nothing is shown when loading is missing.
                        if (BaseUtil.isDestroyed(mActivity) || loading == null) return
                        loading?.showNetErrorPage("重新加载") {
                            applyNetWork()
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (BaseUtil.isDestroyed(mActivity) || loading == null) return
                        // Unlike onFail, this does not call the super method first.
                        loading?.showEmptyPage("数据解析异常", "重新加载", R.drawable.empty_my_exam) {
                            applyNetWork()
                        }
                    }
                })

    }

    companion object{
        /**
         * Use this factory so onCreate finds the subject id under "id".
         */
        fun newInstance(id:String):MockMyExamFragment{
            val fragment=MockMyExamFragment()

            val bundle=Bundle()
            bundle.putString("id",id)
            fragment.arguments=bundle
            return fragment
        }
    }

    // An empty list shows the empty page and leaves listItems null.
    private fun initTabLayout(list:List<MockSubject>){
        if (list.isEmpty()){
            loading.showEmptyPage("想知道自己的真实水平吗?\n快去参加考试吧", R.drawable.empty_my_exam)
            return
        }
        val fragmentList=ArrayList<Fragment>()
        list.forEach {
            // Page i is built from list[i].id, matching the title at the same index.
            fragmentList.add(MyMockExamFragmet.newInstance(it.id))
        }

        // The selector appears only for more than four subjects, so a list of five shows it and a
        // list of four does not.
        if (list.size>4){
            iv_select.visibility=View.VISIBLE
            view_select.visibility=View.VISIBLE
        }
        listItems = ArrayList()
        list.forEach {
            listItems!!.add(it.name)
        }

        val adapter= MyMockExamAdapter(childFragmentManager,fragmentList,true)
        adapter.setListItems(listItems!!)
        viewpager.adapter=adapter
        tab.setupWithViewPager(viewpager)
        // Keeps every page alive, so six subjects keep all six child fragments.
        viewpager.setOffscreenPageLimit(list.size)
        tab.mode = 0

        val indicator = JIndicator()
        indicator.setColor(Color.parseColor("#2aa9ff"))
        indicator.setHeight(BaseUtil.dip2px(2f))
        indicator.setWidth(BaseUtil.dip2px(25f))
        tab.setIndicator(indicator)
    }


    // 弹窗
    private fun showPopupWindow() {

        val view = LayoutInflater.from(context).inflate(
                R.layout.pop_window, null)
        val popupWindow = PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        val mLLCourses = view.findViewById<LinearLayout>(R.id.popwindow_ll_fire)
        initLLcourses(listItems!!, mLLCourses, popupWindow)
        val view_rect = view.findViewById<View>(R.id.popwidow_rectangle)
        view_rect.setOnClickListener { popupWindow.dismiss() }

        // Touches that reach the popup root dismiss it; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener { v, event ->
            popupWindow.dismiss()
            false
        }

        // The dim layer is hidden on every dismissal and shown just before the popup opens.
        popupWindow.setOnDismissListener {
            vip_base_ll_meng.visibility = View.GONE
        }

        vip_base_ll_meng.visibility = View.VISIBLE
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(iv_select)
    }

    private fun initLLcourses(listCourses: ArrayList<String>, mLLCourses: LinearLayout, popupWindow: PopupWindow?) {
        mLLCourses.removeAllViews()
        val SW = BaseUtil.getScreenWidth(mActivity)
        val pading = BaseUtil.dip2px(16f)
        var curWidth = 0
        var parent: LinearLayout? = null
        // 流式布局算法
        for (name in listCourses) {
            val text = SubjectButton(context)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(32f))
            params.setMargins(pading / 2, pading / 2, pading / 2, pading / 2)
            text.layoutParams = params
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            text.setPadding(pading, 0, pading, 0)

            text.initView(name) {
                // A button acts only while its popup is still showing.
                if (popupWindow != null && popupWindow.isShowing
                        ) {
                    popupWindow.dismiss()

                    // indexOf returns the first match, so with duplicate names both buttons jump
                    // to the first such page.
                    viewpager.currentItem=listCourses.indexOf(name)
                    tab.setCurrentItem(listCourses.indexOf(name))

                    return@initView
                }

            }

            // curWidth is the space left in the current row, and since it starts at 0 the first
            // button always opens a row. With a screen width of 1080 and widths of 300, 400 and
            // 500, the first opens a row leaving 780, the second fits leaving 380, and the third
            // starts a new row leaving 580.
            val width = text.initBtnWidth(pading)
            if (curWidth < width) {
                curWidth = SW - width
                parent = LinearLayout(context)
                parent!!.addView(text)
                mLLCourses.addView(parent)
            } else {
                curWidth -= width
                parent!!.addView(text)
            }
        }
    }
}
