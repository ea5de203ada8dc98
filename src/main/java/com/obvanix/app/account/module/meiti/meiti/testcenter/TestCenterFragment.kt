/*
 * Loads the test packages of one type for one subject from the server, lists them, and lets the
 * user narrow the list by subject through a popup of toggle chips. init sets the type and subject
 * id, and onCreate calls initData, which posts the package-list request. On success, initData
 * stores the full list and the saved choice ids, builds one chip per subject, and calls
 * getSelectData to pick which list the adapter shows. Saving in the popup posts the chosen ids,
 * and on success the list is filtered again from the stored data. Every step reads and writes the
 * same four lists: mSourceData, mSelectData, mSelectSubjectList and mChrildList.
 */
package com.obvanix.app.account.module.meiti.meiti.testcenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.testcenter.TestCenterPackageBean
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.module.meiti.meiti.MeiTiTestInfoActivity
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.MyPopupWindow
import com.obvanix.app.account.view.MyScrollView
import com.obvanix.app.account.view.photoview.SubjectButton
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.socks.library.KLog
import kotlinx.android.synthetic.main.meiti_test_center_index.*

import java.lang.reflect.Type

/**
 * Serves as its own click listener for the two header buttons and as the item listener for the
 * package list.
 */
class TestCenterFragment : AppBaseFragment(),View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * The position indexes mSelectData when a filter produced matches, else mSourceData; these are
     * the same lists getSelectData hands to the adapter.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        var intent = Intent(activity, MeiTiTestInfoActivity::class.java).putExtra("MeitiPublicTag","text_content_infor")
        if (mSelectData.size == 0 ){
            intent.putExtra("Package_id",mSourceData[position].id )
               .putExtra("Package_type",mSourceData[position].type)
        }else{
            intent.putExtra("Package_id",mSelectData[position].id )
                    .putExtra("Package_type",mSelectData[position].type)
        }

        startActivity(intent)
    }



    /**
     * Created on the first successful load and bound to mSelectData; getSelectData later swaps its
     * list through notifyDataSetChanged(list).
     */
    private var mAdapter: TestCenterFragment.MyAdapter? = null
    /**
     * Package type sent as "type" with both requests; "5", "6" and "7" pick the header style and
     * row layout. It stays "5" unless init is called first.
     */
    private var sType = "5"
    /**
     * Subject id sent with both requests; "0" unless init sets it.
     */
    private var sSubjectID = "0"
    /**
     * Built on the first filter tap and reused after that.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Number of saved choices; the dismiss listener shows it on the header, so chip toggles that
     * were never saved don't stick to the label.
     */
    private var sLastSureNum = 0
    /**
     * Live count of selected chips while the popup is open, moved by each chip click.
     */
    private var sSelectNum = 0
    /**
     * True while the header uses its white icons; it lets the style swap run once per crossing of
     * the 200 scroll threshold.
     */
    private var default_ = true

    /**
     * One chip per distinct subject id, with its selection state.
     */
    private var mChrildList: MutableList<TestCenterSubjectBean> = arrayListOf()
    /**
     * Full package list from the last non-empty load.
     */
    private var mSourceData: MutableList<TestCenterPackageBean.ListBean> = arrayListOf()
    /**
     * Saved subject ids, first from the server's choice_ids and then replaced on each save.
     */
    private var mSelectSubjectList: MutableList<String> = arrayListOf()
    /**
     * Packages whose subject_id is in mSelectSubjectList, rebuilt in place by getSelectData.
     */
    private var mSelectData: MutableList<TestCenterPackageBean.ListBean> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meiti_test_center_index,container,false)
    }

    /**
     * The request in initData reads these fields, so the values only reach the first load if this
     * runs before onCreate.
     */
    fun init(type: String, subject_id: String){
        sType = type
        sSubjectID = subject_id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before the view exists, which is why the success callback checks for a
        // destroyed activity and null views.
        initData()
    }

    /**
     * Runs after onCreateView, so the synthetic view properties used by initListener are
     * available.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()
    }

    private fun initListener() {
        // The header spans the screen width and is as tall as the status bar plus a 46dp bar, so
        // it also covers the status bar area.
        val layoutParams = rl_meiti_test_header_layout.getLayoutParams()
        layoutParams.width = BaseUtil.getScreenWidth(mActivity)
        layoutParams.height = BaseUtil.getStatusBarHeight() + BaseUtil.dip2px(46f)
        rl_meiti_test_header_layout.setLayoutParams(layoutParams)
        meiti_test_center_header_back.setOnClickListener(this)
        meiti_test_center_header_search.setOnClickListener(this)
        meiti_test_center_listview.setOnItemClickListener(this)
        // Any other type leaves the header text, icon and background as the layout defines them.
        when(sType){
            "5" ->{
                meiti_test_center_header_title.setText("教材强化")
                meiti_test_center_type_txt.setText("教材强化")
                meiti_test_center_type_img.setImageResource(R.mipmap.meiti_test_center_strong_icon)
                meiti_test_center_type_bg.setBackgroundResource(R.drawable.meiti_test_strong_top_bg)
            }
            "6" ->{
                meiti_test_center_header_title.setText("高频常考")
                meiti_test_center_type_txt.setText("高频常考")
                meiti_test_center_type_img.setImageResource(R.mipmap.meiti_test_center_muck_icon)
                meiti_test_center_type_bg.setBackgroundResource(R.drawable.meiti_test_much_top_bg)
            }
            "7" ->{
                meiti_test_center_header_title.setText("高频易错")
                meiti_test_center_type_txt.setText("高频易错")
                meiti_test_center_type_img.setImageResource(R.mipmap.meiti_test_center_error_icon)
                meiti_test_center_type_bg.setBackgroundResource(R.drawable.meiti_test_error_top_bg)
            }
        }
        // The scroll offset is clamped to 0..255 and used directly as alpha. For example, scrollY
        // 100 gives a header that is about 39% opaque white, and 400 clamps to fully opaque.
        meiti_test_scroll_view.setOnScrollListener(object :MyScrollView.OnScrollListener{
            override fun onScroll(scrollY: Int) {
                var scrollYVar = scrollY
                if (scrollYVar > 255) {
                    scrollYVar = 255
                } else if (scrollYVar < 0) {
                    scrollYVar = 0
                }
                rl_meiti_test_header_layout.setBackgroundColor(Color.argb(scrollYVar, 255, 255, 255))
                meiti_test_center_header_title.setTextColor(Color.argb(scrollYVar, 51, 51, 51))
                KLog.e("TestCntetn", "scrollY = " + scrollYVar)
                // The default_ flag makes the icon, colour and status-bar change run only when
                // scrolling crosses 200, not on every scroll event.
                if (scrollYVar > 200 && default_) {
                    default_ = false
                    meiti_test_center_header_back.setImageResource(R.drawable.head_back_green)
                    meiti_test_center_header_search.setTextColor(Color.rgb(42, 169, 255))
                    meiti_test_center_header_search.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.selector_blue_icon), null, null, null)
                    // Dark status-bar text matches the now nearly white header.
                    ImmersionBar.with(this@TestCenterFragment).statusBarDarkFont(true).init()

                } else if (scrollYVar <= 200 && !default_) {
                    default_ = true
                    meiti_test_center_header_back.setImageResource(R.drawable.head_back)
                    meiti_test_center_header_search.setTextColor(Color.rgb(255, 255, 255))
                    meiti_test_center_header_search.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.selector_white_icon), null, null, null)
                    ImmersionBar.with(this@TestCenterFragment).statusBarDarkFont(false).init()
                }

            }
        })
    }
    fun initData(){
        // The response is parsed as NetGsonBean<TestCenterPackageBean>, as needType declares.
        BetterHttpService.instance.postGetData(R.string.url_tk_package_list, hashMapOf("subject_id" to sSubjectID, "type" to sType), object : NetListener<TestCenterPackageBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<TestCenterPackageBean>>() {}.type
            }

            override fun needBindActivity(): Activity? {
                return mActivity
            }

            override fun onSuccess(data: TestCenterPackageBean) {
                super.onSuccess(data)
                // Results that arrive after the activity is gone are dropped.
                if(BaseUtil.isDestroyed(mActivity))
                    return
                // On an empty list only the empty page is shown; the stored lists, the adapter and
                // the chips stay as they were.
                if(data.list==null||data.list!!.size==0){
                    if(meiti_test_center_loading!=null) {
                        meiti_test_center_loading.showEmptyPage("试卷正在编写中，请耐心等待哦~", R.drawable.text_center_empty_icon)
                    }
                }else{
                    // A null header view means the fragment's view is gone, so nothing is bound.
                    if(meiti_test_center_header_search==null)return
                    mSelectSubjectList = data.choice_ids as MutableList<String>
                    mSourceData = data.list as MutableList<TestCenterPackageBean.ListBean>
                    // Only the first load creates the adapter; later loads reuse it.
                    if (mAdapter == null) {
                        mAdapter = TestCenterFragment.MyAdapter(mActivity as Context,mSelectData)
                    }
                    // The header shows the saved count; for example, two choice ids give the label
                    // with "(2)".
                    sLastSureNum = mSelectSubjectList.size
                    if (sLastSureNum == 0) {
                        meiti_test_center_header_search.setText("筛选")
                    } else {
                        val textSpan = SpannableString("筛选(" + sLastSureNum + ")")
                        meiti_test_center_header_search.setText(textSpan)
                    }
                    // Runs before setAdapter, so the adapter already holds the filtered or full
                    // list when it is attached.
                    getSelectData()
                    meiti_test_center_listview.setAdapter(mAdapter)
                    // Appends one chip per distinct subject. Each successful load
                    // adds to mChrildList.
                    getSubjectSelectData(data.list as MutableList<TestCenterPackageBean.ListBean>)
                    // Seeds the live counter with the chips selected from the saved choices, so
                    // toggling chips counts from the saved state.
                    sSelectNum = mChrildList.count { it.isSelect }
                }
            }
        })
    }

    /**
     * With saved ids, keeps the packages whose subject_id matches one of them, in mSourceData
     * order. For example, source subjects [a, b, a] with ids [a] give two rows. If nothing
     * matches, the empty page shows and the adapter keeps its last list. Without saved ids, the
     * full list is shown.
     */
    fun getSelectData() {
        if (mSelectData.size > 0){
            mSelectData.clear()
        }
        if (mSelectSubjectList.size > 0){
            for (item in mSourceData){
                // An item is added once per matching id, so a repeated id in mSelectSubjectList
                // adds that item again.
                for (Subject in mSelectSubjectList) {
                    if (item.subject_id.equals(Subject)){
                        mSelectData.add(item)
                    }
                }
            }
            if (mSelectData.size == 0){
                meiti_test_center_loading.showEmptyPage("当前试卷正在编写中，请选择其它试卷~", R.drawable.text_center_empty_icon)
            } else{
                meiti_test_center_loading.visibility = View.GONE
                mAdapter?.notifyDataSetChanged(mSelectData)
            }

        }else{
            meiti_test_center_loading.visibility = View.GONE
            mAdapter?.notifyDataSetChanged(mSourceData)
        }

    }

    /**
     * A null subject_id becomes "0" and a null name becomes "name". Chips are deduplicated by
     * class_id with a linear scan over the existing chips.
     */
    fun getSubjectSelectData(data: List<TestCenterPackageBean.ListBean>) {
        for (item in data){
            val subject_id = if (item.subject_id != null) item.subject_id else "0"
            val subject_name = if (item.subject_name != null) item.subject_name else  "name"
            if (mChrildList.none { it.class_id == subject_id }) {
                mChrildList.add(TestCenterSubjectBean(subject_id!!,subject_name!!,false))
            }
        }
        // Only sets isSelect to true; chips whose id is not saved keep whatever state they already
        // had.
        if (mSelectSubjectList.size > 0){
           for (item in mChrildList){
               for (SubjectSelect in mSelectSubjectList){
                   if (item.class_id.equals(SubjectSelect)){
                       item.isSelect= true
                   }
               }
           }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The filter button does nothing until packages and chips exist; otherwise it opens
            // the popup or closes it if it is showing.
            R.id.meiti_test_center_header_search -> if (mSourceData!!.size > 0 && mChrildList != null && mChrildList!!.size > 0) {
                if (popupWindow != null && popupWindow!!.isShowing) {
                    popupWindow!!.dismiss()
                } else {
                    showPopWindow()
                }
            }
            // Back closes an open popup first and only finishes the activity when no popup is
            // showing.
            R.id.meiti_test_center_header_back -> if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            } else {
                activity?.finish()
            }
            else -> {
            }
        }
    }

    /**
     * A fresh layout is inflated on every call, but only the first call wires it into popupWindow;
     * later calls show the existing popup with the chips it was built with.
     */
    private  fun showPopWindow() {
        val popupWindowLayout = LayoutInflater.from(context).inflate(R.layout.pop_window, null)
        val btnSure = popupWindowLayout.findViewById<TextView>(R.id.pop_window_submit_ok)
        if (popupWindow == null) {
            val mLLSubmip = popupWindowLayout.findViewById<LinearLayout>(R.id.pop_window_submit_layout)
            mLLSubmip.visibility = View.VISIBLE
            popupWindow = MyPopupWindow(popupWindowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val mLLCourses = popupWindowLayout.findViewById<LinearLayout>(R.id.pop_window_layout)
            initLLcouse(mLLCourses, this!!.popupWindow!!,btnSure)
            // Any touch that reaches the popup's root view dismisses it; returning false leaves
            // the event unconsumed.
            popupWindowLayout.setOnTouchListener { v, event ->
                popupWindow!!.dismiss()
                false
            }
            popupWindow!!.setTouchable(true)
            popupWindow!!.setBackgroundDrawable(BitmapDrawable())
            val pop_window_header_layout = popupWindowLayout.findViewById<RelativeLayout>(R.id.pop_window_header_layout)
            pop_window_header_layout.visibility = View.GONE
            // Deselects every chip, restyles each built chip grey, zeroes the live count and
            // clears the saved ids in memory. No request is sent, and sLastSureNum is left as it
            // was, so closing without saving shows the old count again.
            popupWindowLayout.findViewById<TextView>(R.id.pop_window_submit_zero).setOnClickListener {
                for (item in mChrildList!!){
                    if (item.isSelect){
                        item.isSelect = false
                        item.class_btn?.setBackgroundResource(R.drawable.gray_eb_rote5_line_bg)
                        if (item.class_btn != null) {
                            item.class_btn!!.setTextColor(ContextCompat.getColor(context!!,R.color.black_4a))
                        }
                    }
                    meiti_test_center_header_search.setText("筛选")
                    btnSure.setText("保存")
                }
                sSelectNum = 0
                mSelectSubjectList.clear()
            }
            // Collects the selected ids in chip order into both a list and a string such as
            // "12,15,"; the trailing comma is removed in setSelectData.
            btnSure.setOnClickListener(View.OnClickListener {
                var mSelectSubject = ""
                mSelectSubjectList.clear()
                for (item in mChrildList!!){
                    if (item.isSelect){
                        mSelectSubject += item.class_id + ","
                        mSelectSubjectList.add(item.class_id!!)
                    }
                }
                // This becomes the count the dismiss listener writes to the header.
                sLastSureNum = sSelectNum
                setSelectData(mSelectSubject)
                // The popup closes at once, without waiting for the save request to finish.
                popupWindow?.dismiss()
            })
            // Rewrites the header from the saved count, so a live count from toggles that were
            // never saved is dropped.
            popupWindow!!.setOnDismissListener {
                if (sLastSureNum == 0) {
                    meiti_test_center_header_search.setText("筛选")
                } else {
                    val textSpan = SpannableString("筛选(" + sLastSureNum + ")")
                    meiti_test_center_header_search.setText(textSpan)
                }
            }
        }

        popupWindow?.showAsDropDown(rl_meiti_test_header_layout)

    }

    /**
     * Turns "12,15," into "12,15"; an empty string stays empty and is sent as no choice.
     */
    private  fun setSelectData(mSelectSubject: String) {
        var choiceIds = ""
        // drop the trailing comma
        choiceIds = if(mSelectSubject.isEmpty()) {
            ""
        }else{
            mSelectSubject.substring(0, mSelectSubject.length - 1)
        }


        BetterHttpService.instance.postGetData(R.string.url_tk_package_select, hashMapOf("subject_id" to sSubjectID, "choice_ids" to choiceIds, "type" to sType), object :NetListener<String>(){
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<String>>() {}.type
            }

            override fun needBindActivity(): Activity? {
                return mActivity
            }

            // mSelectSubjectList was already updated when the user saved, so getSelectData
            // refilters with the new choice.
            override fun onSuccess(data: String) {
                ToastBetter.show("设置成功", Toast.LENGTH_SHORT)
                getSelectData()
            }

        })


    }


    /**
     * Builds one SubjectButton per chip: 32dp tall, with 8dp margins and 19dp side padding. Chips
     * are packed into rows that fit the screen width, and each button is stored on its bean so the
     * reset handler can restyle it.
     */
    private fun initLLcouse(mLLCourses: LinearLayout, popupWindow: PopupWindow,btnSure: TextView) {
        var totalWidth = 0
        mLLCourses.removeAllViews()
        val mScreenWidth = BaseUtil.getScreenWidth(mActivity)
        val padding = BaseUtil.dip2px(16f)
        var linearLayoutChild: LinearLayout? = null
        for (data in mChrildList!!) {
            val subBtn = SubjectButton(activity as Context, 0)

            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(32f))
            params.setMargins((padding/2).toInt(), (padding/2).toInt(), (padding/2).toInt(), (padding/2).toInt())
            subBtn.setLayoutParams(params)
            subBtn.setTextSize(14f)
            subBtn.setPadding(BaseUtil.dip2px(3f) + padding, 0, BaseUtil.dip2px(3f) + padding, 0)
            // Chips that are already selected start out in the blue style.
            if (data.isSelect!!){
                subBtn.setBackgroundResource(R.drawable.blue_rote5_line_bg)
                subBtn.setTextColor(Color.parseColor("#2AA9FF"))
            }
            subBtn.initView(data.class_name, View.OnClickListener {
                if (data.isSelect) {
                    data.isSelect = false
                    sSelectNum--
                    subBtn.setBackgroundResource(R.drawable.gray_eb_rote5_line_bg)
                    subBtn.setTextColor(ContextCompat.getColor(context!!,R.color.black_4a))
                } else {
                    data.isSelect = true
                    sSelectNum++
                    subBtn.setBackgroundResource(R.drawable.blue_rote5_line_bg)
                    subBtn.setTextColor(Color.parseColor("#2AA9FF"))
                }
                // With three chips selected, both the header and the save button show "(3)"; at
                // zero both fall back to their plain labels.
                if (sSelectNum == 0) {
                    meiti_test_center_header_search.setText("筛选")
                    btnSure.setText("保存")
                } else {
                    val textSpan = SpannableString("筛选(" + sSelectNum + ")")
                    meiti_test_center_header_search.setText(textSpan)
                    btnSure.setText("保存(" + sSelectNum + ")")
                }
            })
            data.class_btn = subBtn
            // totalWidth is the space left in the current row and starts at 0, so the first chip
            // always opens a row. For example, on a 1080px screen, widths 400, 500 and 300 give: a
            // new row with 680 left, then 500 fits with 180 left, then 300 opens a second row with
            // 780 left. A chip exactly as wide as the space left still fits.
            val btnWidth = subBtn.initBtnWidth(padding)
            // start a new row when the button no longer fits
            if (totalWidth < btnWidth) {
                totalWidth = mScreenWidth - btnWidth
                linearLayoutChild = LinearLayout(context)
                linearLayoutChild.addView(subBtn)
                mLLCourses.addView(linearLayoutChild)
            } else {
                totalWidth -= btnWidth
                linearLayoutChild?.addView(subBtn)
            }
        }
    }

    /**
     * Binds each package row: the subject name, a type-specific icon, and a count line. Types "5"
     * and "7" show paper and question counts, and type "6" shows point and question counts. Any
     * other type sets only the name.
     */
    class MyAdapter(mContext: Context, mList: List<TestCenterPackageBean.ListBean>) : CommonAdapter<TestCenterPackageBean.ListBean>(mContext, mList, R.layout.test_center_package_item_view) {
        override fun convert(holder: ViewHolder?, bean: TestCenterPackageBean.ListBean, position: Int) {
            holder!!.setText(R.id.package_item_view_name, bean.subject_name)
            when (bean.type) {
                "5" -> {
                    // has_buy 0 shows the arrow; any other value shows the type's edit icon.
                    val image = if (bean.has_buy == 0) R.drawable.right_arrow else R.mipmap.home_meiti_strong_edit_icon
                    holder.setImage(R.id.package_item_view_icon, R.mipmap.home_meiti_item_strong_icon).setImage(R.id.package_item_view_edit_icon, image)
                            .setText(R.id.package_item_view_num, "共" + bean.paper_cnt + "卷" + "   |   " + bean.small_question_cnt + "题")
                }
                "7" -> {
                    val image = if (bean.has_buy == 0) R.drawable.right_arrow else R.mipmap.home_meiti_error_edit_icon
                    holder.setImage(R.id.package_item_view_icon, R.mipmap.home_meiti_item_error_icon).setImage(R.id.package_item_view_edit_icon, image)
                            .setText(R.id.package_item_view_num, "共" + bean.paper_cnt + "卷" + "   |   " + bean.small_question_cnt + "题")
                }

                "6" -> {
                    val image = if (bean.has_buy == 0) R.drawable.right_arrow else R.mipmap.home_meiti_much_edit_icon
                    holder.setImage(R.id.package_item_view_icon, R.mipmap.home_meiti_item_much_icon).setImage(R.id.package_item_view_edit_icon, image)
                            .setText(R.id.package_item_view_num, "共" + bean.point_cnt + "个考点" + "   |   " + bean.small_question_cnt + "题")
                }
                else -> {
                }
            }
        }
        fun clear() {
            mList.clear()
            notifyDataSetChanged()
        }
        /**
         * Stores the given list reference rather than a copy, so the adapter reads mSelectData or
         * mSourceData directly; getSelectData refilling mSelectData in place shows up on the next
         * refresh.
         */
        fun notifyDataSetChanged(list: List<TestCenterPackageBean.ListBean>) {
            mList = list
            notifyDataSetChanged()
        }
    }

    /**
     * One chip per subject. class_id is the subject id that gets matched against the saved choice
     * ids.
     */
    class TestCenterSubjectBean(var class_id: String, var class_name: String,var isSelect: Boolean){
        /**
         * The chip view for this subject. It is null until initLLcouse builds the popup and is
         * used by the reset handler to restyle the chip.
         */
        var class_btn: SubjectButton? = null

    }
}
