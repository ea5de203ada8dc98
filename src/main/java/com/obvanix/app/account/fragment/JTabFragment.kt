/*
 * Builds a tabbed pager screen whose tabs come from a list of ReceiveTabBean, and leaves the data
 * fetch and the pages themselves to subclasses. onActivityCreated styles the tab colors, shows the
 * loading view and calls applyNetWork. The subclass then ends loading in one of two ways:
 * showNetWorkSuccess stores the list and wires the ViewPager, JTabLayout and indicator through
 * initData, while showNetWorkFail shows a retry button that repeats the fetch. getStyle picks
 * "GOLD" or "BLUE" colors in three places, and any other value leaves the defaults. With more than
 * four tabs, a selector icon opens a popup that lays the tab names out as wrapping buttons and
 * jumps to the chosen page.
 */
package com.obvanix.app.account.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ReceiveTabBean
import com.obvanix.app.account.jtab.indicator.JIndicator
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.photoview.SubjectButton
import com.obvanix.app.account.widget.JTabLayout
import kotlinx.android.synthetic.main.fragment_jtab_page.*

abstract class JTabFragment : AppBaseFragment(){

    // Tab list from the last successful load, assigned in showNetWorkSuccess before initData runs
    // and read when the popup is built; because it is lateinit, reading it before any successful
    // load throws UninitializedPropertyAccessException.
    private lateinit var list:List<ReceiveTabBean>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_jtab_page, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are styled and the selector click handler is attached before the fetch starts, so
        // both are in place when results arrive.
        initView()
        loading.showLoading()
        applyNetWork()
    }

    // The subclass chooses which tab opens first; initData applies that index to both the pager
    // and the tab layout.
    protected abstract fun getIndex(array:List<ReceiveTabBean>):Int

    protected abstract fun getStyle():String

    protected abstract fun applyNetWork()

    protected abstract  fun getEmptyText():String

    protected abstract fun getEmptyRes():Int

    // Pages are paired with tab names by position, because the adapter titles come from the same
    // list in the same order.
    protected abstract fun getListFragment(array:List<ReceiveTabBean>):ArrayList<Fragment>

    private fun initView(){
        when(getStyle()){
            "GOLD" ->{
                mTabLayout.setTabTextColors(ContextCompat.getColorStateList(mActivity, R.color.selector_color_tablayoutgold))
            }
            "BLUE"->{
                mTabLayout.setTabTextColors(ContextCompat.getColorStateList(mActivity, R.color.selector_color_tablayoutblue))
            }
        }
        iv_select.setOnClickListener{
            showPopupWindow()
        }
    }

    protected fun showNetWorkFail(){
        // Retry shows the spinner again and reruns the subclass fetch, and this can repeat any
        // number of times.
        loading.showNetErrorPage("重新加载", LoadingEmptyView.CornerBtnClick {
            loading.showLoading()
            applyNetWork()
        })
    }

    protected fun showNetWorkSuccess(arrays: List<ReceiveTabBean>){
        this.list = arrays
        // Zero or one tab counts as nothing to show: a single tab gives the empty page, while two
        // tabs build the pager.
        if(arrays.size<=1){
            loading.showEmptyPage(getEmptyText(), getEmptyRes())
        }else{
            loading.visibility = View.GONE
            initData( arrays )
        }
    }

    private fun initData( array: List<ReceiveTabBean> ){
        var index = getIndex( array )
        var str = ArrayList<String>()
        for( info in list){
            str.add(info.name)
        }
        val adapter = HTabLayoutPagerAdapter(childFragmentManager, getListFragment( array ), true)
        adapter.setListItems(str)
        viewpager.adapter = adapter
        mTabLayout.visibility = View.VISIBLE
        mTabLayout.setupWithViewPager(viewpager)
        mTabLayout.setMode(JTabLayout.MODE_SCROLLABLE)
        // Keeps every page alive, so with 6 tabs the limit is 6 and no page fragment is destroyed
        // while the user swipes between tabs.
        viewpager.offscreenPageLimit = array.size
        viewpager.currentItem = index
        mTabLayout.setCurrentItem(index)
        var jIndicator = JIndicator()

        // The selector appears only above four tabs: 4 tabs keep it hidden, and 5 show it.
        if( array.size > 4 ){
            iv_select.visibility = View.VISIBLE
            view_select.visibility = View.VISIBLE
        }

        when(getStyle()){
            "GOLD" ->{
                jIndicator.color =Color.parseColor("#D1A88C")
            }
            "BLUE" ->{
                jIndicator.color = Color.parseColor("#2aa9ff")
            }
        }
        // The indicator is a 25dp by 2dp bar, converted to pixels.
        jIndicator.height = BaseUtil.dip2px(2f)
        jIndicator.width = BaseUtil.dip2px(25f)
        mTabLayout.setIndicator(jIndicator)
    }

    /**
     * popwindow
     */
    private fun showPopupWindow() {
        val contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_window, null)
        // A focusable popup that spans the screen width; its button rows are rebuilt from list
        // each time it opens.
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val llLayout = contentView.findViewById<View>(R.id.ll_layout) as LinearLayout
        initLLcourses(list, llLayout, popupWindow)
        contentView.find<ImageView>(R.id.iv_cancel).setOnClickListener{ popupWindow.dismiss()}
        // Any touch on the popup body closes it, and returning false leaves the touch unconsumed.
        contentView.setOnTouchListener { v, event ->
            popupWindow.dismiss()
            false
        }
        // The dim overlay is tied to the popup's lifetime: it is shown just before display and
        // hidden on every dismissal path.
        popupWindow.setOnDismissListener {
            vip_base_ll_meng.visibility = View.GONE
        }
        vip_base_ll_meng.visibility =View.VISIBLE
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(iv_select)
    }
    /**
     * 按屏幕宽度把按钮分行排入 mLLCourses
     * listCourses  源数据
     * mLLCourses 挂载的 LinearLayout
     */
    @SuppressLint("ResourceType")
    private fun initLLcourses(
        listCourses: List<ReceiveTabBean>,
        mLLCourses: LinearLayout,
        popupWindow: PopupWindow
    ) {
        // The container is cleared first, so reopening the popup never duplicates rows.
        mLLCourses.removeAllViews()
        val totalWidth: Int = BaseUtil.getScreenWidth(mActivity)
        var surplusWidth = 0
        val hpedding = BaseUtil.dip2px(16f)
        var childlinearlayout: LinearLayout? = null
        listCourses.forEachIndexed{index, nameBean ->
            val subjectButton = SubjectButton(mActivity)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                BaseUtil.dip2px(32f)
            )
            // Half the padding on each side gives 16dp between neighbouring buttons and around the
            // rows.
            layoutParams.setMargins(hpedding / 2, hpedding / 2, hpedding / 2, hpedding / 2)
            subjectButton.layoutParams = layoutParams
            subjectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            subjectButton.setPadding(hpedding, 0, hpedding, 0)
            // The button for the page currently shown is disabled, so only other tabs can be
            // picked.
            subjectButton.isEnabled= index!=viewpager.currentItem
            when(getStyle()){
                "GOLD" ->{
                    subjectButton.setBackgroundResource(R.drawable.tv_examine_suject_bg)
                    subjectButton.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.tv_examine_subject_color))
                }
                "BLUE"->{
                    subjectButton.setBackgroundResource(R.drawable.selector_que_tab_btn)
                    subjectButton.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.select_que_tab_color))
                }
            }
            subjectButton.initView(nameBean.name, View.OnClickListener {
                if (popupWindow != null) {
                    if (popupWindow.isShowing) {
                        popupWindow?.dismiss()
                        // The target position is looked up from the bean itself; with equal
                        // entries, indexOf returns the first match.
                        viewpager.currentItem= listCourses.indexOf(nameBean)
                        mTabLayout.setCurrentItem(listCourses.indexOf(nameBean))
                    }
                }
            })
            val btnWidth = subjectButton.initBtnWidth(hpedding)
            // Greedy row packing: surplusWidth starts at 0, so the first button always opens a
            // row. With a 1080px screen and widths 300, 400 and 500, 300 opens a row leaving 780,
            // 400 fits leaving 380, and 500 does not fit, so it opens a new row leaving 580.
            if (surplusWidth < btnWidth) {
                surplusWidth = totalWidth - btnWidth
                childlinearlayout = LinearLayout(mActivity)
                childlinearlayout?.addView(subjectButton)
                mLLCourses.addView(childlinearlayout)
            } else {
                surplusWidth -= btnWidth
                childlinearlayout!!.addView(subjectButton)
            }
        }
    }

}
