/*
 * Shows the detail screen of a question package: a list header with cover image, title, counts and
 * intro, a list of papers or test points below it, and a purchase bar. The host calls init with a
 * package id and type before the fragment resumes. Each onResume then posts that id to a URL
 * picked by type, and onSuccess stores the reply in mData and fills the screen through putBookata
 * for type "5" or putHData otherwise. MyBookAdapter renders papers, each with an expandable nested
 * MyBookItemAdapter, and MyAdapter renders the other lists; their rows open QuestionActivity or
 * MeiTiPublicActivity. onScroll reads the header view's offset to fade the top bar in and to
 * toggle the scroll-to-top button.
 */
package com.obvanix.app.account.module.meiti.meiti.testcenter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.QuestionActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.testcenter.TestCenterPackageInforBean
import com.obvanix.app.account.bean.testcenter.TestCenterPackageInforBean.PackageBean
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.module.meiti.meiti.MeiTiPublicActivity
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import java.lang.reflect.Type

/**
 * Acts as its own click listener for the back and buy buttons, and as the list's scroll listener
 * for the top bar effects.
 */
class TestCenterInforFragment : AppBaseFragment(), View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Package kind: "5" takes the paper-list path, while "6" and "7" take the putHData path. It
     * picks the request URL, the fill method, the header labels and the launch type used by
     * MyAdapter.
     */
    private var mType: String = "6"
    /**
     * Stays null until init runs, and while it is null onResume sends no request.
     */
    private var mID: String? = null
    /**
     * Holds the latest successful response and is replaced on each reload. The fill methods and
     * the buy click read it.
     */
    private var mData: TestCenterPackageInforBean? = null
    /**
     * The list header inflated in onActivityCreated; onScroll reads its top offset to drive the
     * bar fade.
     */
    private var mHeaderView: View? = null
    /**
     * One span object reused by both fill methods to color the intro label prefix #666666.
     */
    private val colorSpan = ForegroundColorSpan(Color.parseColor("#666666"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.meiti_test_center_infor, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()
        // Inflated without a parent and added to the list here, before putBookata or putHData sets
        // any adapter.
        mHeaderView = layoutInflater.inflate(R.layout.test_center_infor_header_view, null)
        requireView().findViewById<ListView>(R.id.meiti_test_content_infor_listview).addHeaderView(mHeaderView)

        // 重新设置header的高度
        val params = requireView().findViewById<RelativeLayout>(R.id.meiti_test_center_infor_header_layout).layoutParams
        // The top bar is sized to the full screen width and to 46dp plus the status bar height, so
        // it also covers the status bar area that ImmersionBar styles.
        params.width = BaseUtil.getScreenWidth(mActivity)
        params.height = BaseUtil.dip2px(46f) + BaseUtil.getStatusBarHeight()
        requireView().findViewById<RelativeLayout>(R.id.meiti_test_center_infor_header_layout).layoutParams = params
    }

    /**
     * Must run before the fragment resumes, because onResume reads mID and only loads data when it
     * is set.
     */
    fun init(mID: String, type: String) {
        this.mID = mID
        this.mType = type
    }

    override fun onResume() {
        // Runs on every resume, so returning from QuestionActivity or the order page fetches fresh
        // practice counts and resume state.
        super.onResume()
        mID?.let {
            initData(it)
        }
    }

    /**
     * 初始化数据
     */
    private fun initData(mID: String) {
        // Holds a string resource id for the endpoint, not the URL itself; "7" and any unknown
        // type fall through to the else URL.
        var url: Int = when (mType) {
            "5" -> R.string.url_tk_package_book_infor  //教辅详情
            "6" -> R.string.url_tk_package_test_infor //真题详情
            else -> R.string.url_tk_package_error_infor
        }

        val map = HashMap<String, String>()
        // The package id is the only request parameter.
        map["package_id"] = mID
        BetterHttpService.getInstance().postGetData(url, map, object : NetListener<TestCenterPackageInforBean>() {
            override fun needType(): Type {
                // The TypeToken wraps the bean in NetGsonBean so the listener parses the response
                // envelope and hands only the inner bean to onSuccess.
                return object : TypeToken<NetGsonBean<TestCenterPackageInforBean>>() {}.type
            }

            override fun onSuccess(data: TestCenterPackageInforBean) {
                // Drops the result once the host activity is gone, since the fill methods call
                // requireView and touch views.
                if (BaseUtil.isDestroyed(activity)) {
                    return
                }
                mData = data
                // Type "5" fills from paper_list with MyBookAdapter; every other type fills from
                // hf_config_list with MyAdapter.
                if (mType == "5") {
                    putBookata()
                } else {
                    putHData()
                }
            }
        })
    }

    /**
     * 填充数据
     */
    private fun putBookata() {
        // With no papers, the screen shows the empty page, switches the back icon to green and
        // shows the bar title, and returns before any header or adapter is set.
        if (mData?.paper_list?.size!! < 1) {
            requireView().findViewById<ImageView>(R.id.meiti_test_center_infor_header_back).setImageResource(R.drawable.head_back_green)
            requireView().findViewById<TextView>(R.id.meiti_test_center_infor_header_title).visibility = View.VISIBLE
            requireView().findViewById<LoadingEmptyView>(R.id.meiti_test_center_infor_loading).showEmptyPage("试卷正在编写中，请耐心等待哦~", R.drawable.text_center_empty_icon)
            return
        }

        // header
        requireView().findViewById<TextView>(R.id.meiti_test_content_infor_header_title).text = (mData?.package_info?.subject_name
                ?: "暂无标题") + "·教材强化"
        // The count is the number of papers, e.g. three papers give "3 卷".
        requireView().findViewById<TextView>(R.id.meiti_test_content_infor_header_book_num).text = "${mData?.paper_list?.size} 卷"
        requireView().findViewById<TextView>(R.id.meiti_test_center_infor_header_title).text = "试卷列表"
        // Appends an OSS image-processing query that asks for a 750 by 750 resize of the cover.
        HttpBetter.applyShowImage(activity, mData?.package_info?.img_url + "?x-oss-process=image/resize,m_mfit,h_750,w_750", requireView().findViewById<ImageView>(R.id.meiti_test_content_infor_header_img))
        // Adds up question_cnt over all papers, e.g. papers with 10, 20 and 5 questions show "35
        // 题".
        var sum = 0
        for (b in mData?.paper_list!!) {
            sum += b.question_cnt
        }
        requireView().findViewById<TextView>(R.id.meiti_test_content_infor_header_question_num).text = "$sum 题"
        // The label prefix is always present; a missing intro is replaced by a placeholder text.
        val content = SpannableString("简介：" + (mData?.package_info?.intro
                ?: "暂无简介"))
        // Span indices 0 to 3 cover exactly the three characters "简介：", so only the label turns
        // gray; e.g. intro "abc" gives "简介：abc" with "abc" keeping the default color.
        content.setSpan(colorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.meiti_test_content_infor_header_introduction).text = content

        // listview
        requireView().findViewById<ListView>(R.id.meiti_test_content_infor_listview).adapter = MyBookAdapter(activity!!, mData?.paper_list!!, mData?.package_info?.id
                ?: "0")
        // The scroll listener is attached only after data arrives, so the header fade starts once
        // the list is filled.
        requireView().findViewById<ListView>(R.id.meiti_test_content_infor_listview).setOnScrollListener(this)
    }

    /**
     * Fills the header, list and buy bar from hf_config_list for types other than "5".
     */
    private fun putHData() {
        // 无数据页面
        if (mData?.hf_config_list?.size!! < 1) {
            requireView().findViewById<ImageView>(R.id.meiti_test_center_infor_header_back).setImageResource(R.drawable.head_back_green)
            requireView().findViewById<TextView>(R.id.meiti_test_center_infor_header_title).visibility = View.VISIBLE
            requireView().findViewById<LoadingEmptyView>(R.id.meiti_test_center_infor_loading).showEmptyPage("试卷正在编写中，请耐心等待哦~", R.drawable.text_center_empty_icon)
            return
        }

        // Same 750 by 750 cover request as the book path.
        HttpBetter.applyShowImage(activity, mData?.package_info?.img_url + "?x-oss-process=image/resize,m_mfit,h_750,w_750", requireView().findViewById<ImageView>(R.id.meiti_test_content_infor_header_img))

        // Labels depend on type. Only "6" attaches the scroll listener, so the bar fade and the
        // scroll-to-top button react to scrolling only for that type.
        when (mType) {
            "6" -> {
                // 真题
                requireView().findViewById<TextView>(R.id.meiti_test_content_infor_header_title).text = (mData?.package_info?.subject_name
                        ?: "暂无标题") + "·高频常考"
                requireView().findViewById<TextView>(R.id.meiti_test_center_infor_header_title).text = "考点列表"
                requireView().findViewById<TextView>(R.id.meiti_test_content_infor_list_name).text = "考点列表"
                requireView().findViewById<ListView>(R.id.meiti_test_content_infor_listview).setOnScrollListener(this)
                // For type "6" the count is of test points, e.g. 12 entries give "12 考点".
                requireView().findViewById<TextView>(R.id.meiti_test_content_infor_header_book_num).text = "${mData?.hf_config_list?.size} 考点"
            }
            "7" -> {
                // 易错
                requireView().findViewById<TextView>(R.id.meiti_test_content_infor_header_title).text = (mData?.package_info?.subject_name
                        ?: "暂无标题") + "·高频易错"
                // For type "7" the same count is shown with the paper unit.
                requireView().findViewById<TextView>(R.id.meiti_test_content_infor_header_book_num).text = "${mData?.hf_config_list?.size} 卷"
            }
        }

        // Totals question_cnt over every entry, in the same way as putBookata.
        var sum = 0
        for (b in mData?.hf_config_list!!) {
            sum += b.question_cnt
        }
        requireView().findViewById<TextView>(R.id.meiti_test_content_infor_header_question_num).text = "$sum 题"

        val content = SpannableString("简介：" + (mData?.package_info?.intro
                ?: "暂无简介"))
        content.setSpan(colorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The intro label is built and colored the same way as in putBookata.
        requireView().findViewById<TextView>(R.id.meiti_test_content_infor_header_introduction).text = content

        // The purchase flag (has_buy == 1) decides whether MyAdapter rows respond to clicks and
        // show practice state.
        requireView().findViewById<ListView>(R.id.meiti_test_content_infor_listview).adapter = MyAdapter(mType, activity!!, mData?.hf_config_list!!, mData?.package_info?.has_buy == 1)
        // A bought package hides the buy bar; otherwise the bar is shown with the package price as
        // text.
        if (mData?.package_info?.has_buy == 1){
            requireView().findViewById<LinearLayout>(R.id.meiti_test_content_infor_buy_layout).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.meiti_test_content_infor_buy_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.meiti_test_content_infor_buy_price).text = (mData?.package_info?.price).toString()
        }
    }

    /**
     * Back and buy clicks go to this fragment's onClick; the scroll-to-top button gets its own
     * listener.
     */
    private fun initListener() {
        val click = this
        requireView().findViewById<TextView>(R.id.meiti_test_content_infor_buy_btn).setOnClickListener(click)
        requireView().findViewById<ImageView>(R.id.meiti_test_center_infor_header_back).setOnClickListener(click)
        requireView().findViewById<TextView>(R.id.meiti_test_center_infor_scroll_top).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Position 0 is the header view, so this scrolls back to the very top of the list.
                requireView().findViewById<ListView>(R.id.meiti_test_content_infor_listview).smoothScrollToPosition(0)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            // 返回
            R.id.meiti_test_center_infor_header_back -> activity?.finish()
            // Opens the order page with the package id ("0" if unset) and a type taken from the
            // first hf_config_list entry, which defaults to "6" when there is none.
            R.id.meiti_test_content_infor_buy_btn-> startActivity(Intent(activity, MeiTiPublicActivity::class.java).putExtra("MeitiPublicTag", "text_content_submit_order").putExtra("Package_id", mID ?: "0").putExtra("Package_type", mData?.hf_config_list?.get(0)?.type ?: "6"))
        }
    }

    /**
     * Maps how far the header has scrolled up to one of three top-bar looks, then sets the
     * scroll-to-top button from the first visible row.
     */
    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Equal to headerTop below; it serves as the alpha channel in the middle range.
        val alpha = Math.abs(mHeaderView?.top ?: 0)
        when (val headerTop = Math.abs(mHeaderView?.top ?: 0)) {
            in 0..20 -> {
                requireView().findViewById<RelativeLayout>(R.id.meiti_test_center_infor_header_layout).setBackgroundColor(Color.parseColor("#00000000"))
                requireView().findViewById<ImageView>(R.id.meiti_test_center_infor_header_back).setImageResource(R.drawable.head_back)
                requireView().findViewById<TextView>(R.id.meiti_test_center_infor_header_title).visibility = View.GONE
                ImmersionBar.with(this).statusBarDarkFont(false).init()
            }
            in 21..254 -> {
                requireView().findViewById<RelativeLayout>(R.id.meiti_test_center_infor_header_layout).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                requireView().findViewById<TextView>(R.id.meiti_test_center_infor_header_title).setTextColor(Color.argb(alpha, 51, 51, 51))
                ImmersionBar.with(this).statusBarDarkFont(true).init()
            }
            else -> {
                requireView().findViewById<RelativeLayout>(R.id.meiti_test_center_infor_header_layout).setBackgroundColor(Color.WHITE)
                requireView().findViewById<ImageView>(R.id.meiti_test_center_infor_header_back).setImageResource(R.drawable.head_back_green)
                requireView().findViewById<TextView>(R.id.meiti_test_center_infor_header_title).visibility = View.VISIBLE
                ImmersionBar.with(this).statusBarDarkFont(true).init()
            }
        }

        // firstVisibleItem counts the header as 0, so the button stays hidden until the fourth row
        // (index 3) reaches the top.
        if (firstVisibleItem in 0..2) {
            requireView().findViewById<TextView>(R.id.meiti_test_center_infor_scroll_top).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.meiti_test_center_infor_scroll_top).visibility = View.VISIBLE
        }
    }

    /**
     * Unused; all the effects depend only on offsets reported to onScroll.
     */
    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    /**
     * Renders papers for type "5". Each row shows counts, lock or practice state, and an
     * expandable nested list of big questions built with MyBookItemAdapter.
     */
    class MyBookAdapter(mContext: Context, mList: List<TestCenterPackageInforBean.HFPackageBean>, private val packageID: String) : CommonAdapter<TestCenterPackageInforBean.HFPackageBean>(mContext, mList, R.layout.meiti_test_center_infor_book_list_item) {
        override fun convert(holder: ViewHolder, data: TestCenterPackageInforBean.HFPackageBean, position: Int) {
            holder.setText(R.id.meiti_test_center_infor_book_item_name, data.name)
                    .setText(R.id.meiti_test_center_infor_book_item_question_num, "${data?.question_cnt} 题")
            // A null duration is treated as "0", and the time view gets false.
            if ((data.exam_duration ?: "0") != "0") {
                holder.setHideView(R.id.meiti_test_center_infor_book_item_time, true).setText(R.id.meiti_test_center_infor_book_item_time, "${data?.exam_duration} 分钟")
            } else {
                holder.setHideView(R.id.meiti_test_center_infor_book_item_time, false)
            }

            // A null difficulty is treated as "0.0" and handled the same way as a missing
            // duration.
            if ((data.difficulty ?: "0.0") != "0.0") {
                holder.setHideView(R.id.meiti_test_center_infor_book_item_hard_num, true).setText(R.id.meiti_test_center_infor_book_item_hard_num, data?.difficulty)
            } else {
                holder.setHideView(R.id.meiti_test_center_infor_book_item_hard_num, false)
            }
            // 处理子试题
            if (data.isOpen) {
                holder.setHideView(R.id.meiti_test_center_infor_book_item_view_bottom, true)
                        .setHideView(R.id.meiti_test_center_infor_book_listview, true)
                        .setImage(R.id.meiti_test_center_infor_book_item_view_icon, R.drawable.que_level1_open)
            } else {
                holder.setHideView(R.id.meiti_test_center_infor_book_item_view_bottom, false)
                        .setHideView(R.id.meiti_test_center_infor_book_listview, false)
                        .setImage(R.id.meiti_test_center_infor_book_item_view_icon, R.drawable.que_level1_close)
            }

            // A row counts as unlocked when has_buy is 1 or the price text is "0.00", and a null
            // price is read as "0.00".
            if ((data.has_buy == 1) || (data.price ?: "0.00") == "0.00") {
                // 设置购买样式后，取消按钮
                holder.setHideView(R.id.meiti_test_center_infor_book_buy, false)
                // A non-empty last_submit_id means an earlier attempt exists, so the state label
                // reads "继续做" in blue.
                if (data.last_submit_id != "") {
                    // 最近做过试卷
                    holder.setHideView(R.id.meiti_test_center_infor_state, true)
                            .setHideView(R.id.meiti_test_center_infor_book_exercise_icon, true)
                            .setText(R.id.meiti_test_center_infor_state, "继续做", "#2AA9FF")

                } else if (data.cnt == 0) {
                    // No attempts: the price and state views get false and only the exercise icon
                    // gets true.
                    holder.setHideView(R.id.meiti_test_center_infor_book_price, false)
                            .setHideView(R.id.meiti_test_center_infor_book_exercise_icon, true)
                            .setHideView(R.id.meiti_test_center_infor_state, false)
                } else {
                    // Shows the practice count, e.g. cnt 4 gives "练习4次" in gray.
                    holder.setHideView(R.id.meiti_test_center_infor_book_price, false)
                            .setHideView(R.id.meiti_test_center_infor_book_exercise_icon, true)
                            .setHideView(R.id.meiti_test_center_infor_state, true)
                            .setText(R.id.meiti_test_center_infor_state, "练习${data.cnt}次", "#999999")
                }
                // Tapping the exercise area of an unlocked row goes through wangJump.
                holder.setOnClick(R.id.meiti_test_center_infor_book_exercise_layout, View.OnClickListener {
                    wangJump(data)
                })
                    .setTextColor(R.id.meiti_test_center_infor_book_item_name, "#333333")
                    .setTextColor(R.id.meiti_test_center_infor_book_item_question_num, "#999999")
                    .setTextColor(R.id.meiti_test_center_infor_book_item_time, "#999999")
                    .setTextColor(R.id.meiti_test_center_infor_book_item_hard_num, "#999999")
            } else {
                // Locked row: shows the buy view and price and grays the texts. Tapping buy opens
                // the order page with the package id, this paper's id, name and type, where type
                // defaults to "5".
                holder.setHideView(R.id.meiti_test_center_infor_book_buy, true)
                        .setHideView(R.id.meiti_test_center_infor_book_exercise_icon, false)
                        .setText(R.id.meiti_test_center_infor_book_price, "¥ ${data.price}")
                        .setOnClick(R.id.meiti_test_center_infor_book_buy, View.OnClickListener {
                            mContext.startActivity(Intent(mContext, MeiTiPublicActivity::class.java)
                                    .putExtra("MeitiPublicTag", "text_content_submit_order").putExtra("Package_id", packageID)
                                    .putExtra("Page_id", data.id ?: "0")
                                    .putExtra("Page_name", data?.name ?: "0")
                                    .putExtra("Package_type", data?.type ?: "5"))
                        })
                        .setTextColor(R.id.meiti_test_center_infor_book_item_name, "#999999")
                        .setTextColor(R.id.meiti_test_center_infor_book_item_question_num, "#999999")
                        .setTextColor(R.id.meiti_test_center_infor_book_item_time, "#999999")
                        .setTextColor(R.id.meiti_test_center_infor_book_item_hard_num, "#999999")
            }
            // The nested list and the expand toggle exist only when big_questions is non-empty;
            // otherwise the row shows the leaf icon and gets no toggle listener.
            if ((data.big_questions?.size ?: 0) > 0) {
                // The nested adapter's unlock flag is computed again from has_buy and price.
                holder.getView<ListView>(R.id.meiti_test_center_infor_book_listview).adapter = MyBookItemAdapter(mContext, data.big_questions!!, (data.has_buy == 1) || (data.price) == "0.00")
                // The toggle updates the visible views at once and then flips isOpen, so the next
                // convert of this item matches what is on screen.
                holder.setOnClick(R.id.meiti_test_center_infor_book_item_layout, View.OnClickListener {
                    // 展开或收起子试题
                    if (data.isOpen) {
                        holder.setHideView(R.id.meiti_test_center_infor_book_item_view_bottom, false)
                                .setHideView(R.id.meiti_test_center_infor_book_listview, false)
                                .setImage(R.id.meiti_test_center_infor_book_item_view_icon, R.drawable.que_level1_close)
                    } else {
                        holder.setHideView(R.id.meiti_test_center_infor_book_item_view_bottom, true)
                                .setHideView(R.id.meiti_test_center_infor_book_listview, true)
                                .setImage(R.id.meiti_test_center_infor_book_item_view_icon, R.drawable.que_level1_open)
                    }
                    data.isOpen = !(data.isOpen)
                })
            } else {
                holder.setImage(R.id.meiti_test_center_infor_book_item_view_icon, R.drawable.que_level3_nor)
            }

            // The last row gets true for the divider only in lists longer than two, e.g. position
            // 3 of 4 gets true, while in a two-item list every row gets false.
            if (mList!!.size > 2 && position == (mList!!.size - 1)) {
                holder.setHideView(R.id.meiti_test_center_infor_book_view, true)
            } else {
                holder.setHideView(R.id.meiti_test_center_infor_book_view, false)
            }
        }

        /**
         * Opens QuestionActivity for a paper. With a last_submit_id it resumes that attempt with
         * type 1; otherwise it passes the paper id and no type extra.
         */
        private fun wangJump(data: TestCenterPackageInforBean.HFPackageBean) {
            val intent = Intent(mContext, QuestionActivity::class.java)
            intent.putExtra("title", data.name)
            if (!TextUtils.isEmpty(data.last_submit_id)) {
                intent.putExtra("paperId", data.last_submit_id)
                intent.putExtra("type", 1)
            } else {
                intent.putExtra("paperId", data.id)
            }
            mContext.startActivity(intent)
        }
    }

    /**
     * Renders the big questions inside one paper, reusing the paper row layout, with isBuy taken
     * from the parent row's unlock state.
     */
    class MyBookItemAdapter(mContext: Context, mList: List<TestCenterPackageInforBean.BigQuestionsBean>, private val isBuy: Boolean) : CommonAdapter<TestCenterPackageInforBean.BigQuestionsBean>(mContext, mList, R.layout.meiti_test_center_infor_book_list_item) {
        override fun convert(holder: ViewHolder, data: TestCenterPackageInforBean.BigQuestionsBean, position: Int) {
            // Time, difficulty and price views get false and every row uses the leaf icon, so
            // nested rows show only the name and question count.
            holder.setText(R.id.meiti_test_center_infor_book_item_name, data.name)
                    .setText(R.id.meiti_test_center_infor_book_item_question_num, "${data?.question_cnt} 题")
                    .setHideView(R.id.meiti_test_center_infor_book_item_time, false)
                    .setHideView(R.id.meiti_test_center_infor_book_item_hard_num, false)
                    .setHideView(R.id.meiti_test_center_infor_book_item_view_top, true)
                    .setImage(R.id.meiti_test_center_infor_book_item_view_icon, R.drawable.que_level3_nor)
                    .setHideView(R.id.meiti_test_center_infor_book_item_view_bottom, true)
                    .setHideView(R.id.meiti_test_center_infor_book_price, false)

            // Unlocked: the blue pencil icon is shown and tapping opens QuestionActivity.
            if (isBuy) {
                holder.setTextColor(R.id.meiti_test_center_infor_book_item_name, "#999999")
                        .setTextColor(R.id.meiti_test_center_infor_book_item_question_num, "#999999")

                holder.setHideView(R.id.meiti_test_center_infor_book_exercise_icon, true)
                        .setImage(R.id.meiti_test_center_infor_book_exercise_icon, R.drawable.tese_center_infor_pencle_icon)
                        .setOnClick(R.id.meiti_test_center_infor_book_exercise_layout, View.OnClickListener {
                            // Resumes the last attempt with type 1, or otherwise starts this big
                            // question by its id with type 8.
                            val intent = Intent(mContext, QuestionActivity::class.java)
                            intent.putExtra("title", data.name)
                            if (!TextUtils.isEmpty(data.last_submit_id)) {
                                intent.putExtra("paperId", data.last_submit_id)
                                intent.putExtra("type", 1)

                            } else {
                                intent.putExtra("paperId", data.id)
                                intent.putExtra("type", 8)
                            }
                            mContext.startActivity(intent)
                        })
                // An empty last_submit_id means no attempt to resume, so the label shows the
                // practice count or stays hidden.
                data.last_submit_id!!.also {
                    if (it.isEmpty()) {
                        // Here cnt is text, so a count of "0" hides the practice label.
                        if (data.cnt != "0") {
                            holder.setHideView(R.id.meiti_test_center_infor_state, true)
                                    .setText(R.id.meiti_test_center_infor_state, "练习${data.cnt}次", "#999999")
                        } else {
                            holder.setHideView(R.id.meiti_test_center_infor_state, false)
                        }
                    } else {
                        holder.setHideView(R.id.meiti_test_center_infor_state, true)
                                .setText(R.id.meiti_test_center_infor_state, "继续做", "#2AA9FF")
                    }
                }

            } else {
                // Locked: a gray pencil icon, no state label, and a tap only shows a toast.
                holder.setTextColor(R.id.meiti_test_center_infor_book_item_name, "#999999")
                        .setTextColor(R.id.meiti_test_center_infor_book_item_question_num, "#999999")
                holder.setHideView(R.id.meiti_test_center_infor_book_exercise_icon, true)
                        .setImage(R.id.meiti_test_center_infor_book_exercise_icon, R.drawable.tese_center_infor_pencle_gray_icon)
                        .setHideView(R.id.meiti_test_center_infor_state, false)
                        .setOnClick(R.id.meiti_test_center_infor_book_exercise_layout, View.OnClickListener { ToastBetter.show("购买题包后可单独练习", Toast.LENGTH_SHORT) })
            }

            // Only the last nested row gets false for the bottom connector; every other row gets
            // true.
            if (mList!!.size - 1 == position) {
                holder.setHideView(R.id.meiti_test_center_infor_book_item_view_bottom, false)
            } else {
                holder.setHideView(R.id.meiti_test_center_infor_book_item_view_bottom, true)
            }
        }
    }

    /**
     * Renders hf_config_list rows for the non-"5" types. sType picks how a new attempt is
     * launched, and isBuy decides whether rows are clickable.
     */
    class MyAdapter(private val sType: String, mContext: Context, mList: List<PackageBean>, private val isBuy: Boolean) : CommonAdapter<PackageBean>(mContext, mList, R.layout.meiti_test_center_infor_list_item) {
        override fun convert(holder: ViewHolder, data: PackageBean, position: Int) {
            // Name and question count are set for every row, bought or not.
            holder.setText(R.id.meiti_test_center_infor_item_name, data.name).setText(R.id.meiti_test_center_infor_item_question_num, "${data.question_cnt} 题")
            // Bought: the practise and count views get true, and tapping opens QuestionActivity.
            if (isBuy) {
                holder.setHideView(R.id.meiti_test_center_infor_item_question_num_practise, true).setHideView(R.id.meiti_test_center_infor_item_do_num, true)
                        .setOnClick(R.id.meiti_test_center_infor_exercise_layout, View.OnClickListener {
                            val intent = Intent(mContext, QuestionActivity::class.java)
                            intent.putExtra("title", data.name)
                            // For "6" a new attempt joins id and config_id with "&", e.g. "12&3",
                            // and uses type 9. Other types pass the id with type 22, and resumes
                            // always use type 1.
                            if (sType == "6") {
                                if (TextUtils.isEmpty(data.last_submit_id)) {
                                    intent.putExtra("paperId", data.id + "&" + data.config_id)
                                    intent.putExtra("type", 9)
                                } else {
                                    intent.putExtra("paperId", data.last_submit_id)
                                    intent.putExtra("type", 1)
                                }
                            } else {
                                if (TextUtils.isEmpty(data.last_submit_id)) {
                                    intent.putExtra("paperId", data.id)
                                    intent.putExtra("type", 22)
                                } else {
                                    intent.putExtra("paperId", data.last_submit_id)
                                    intent.putExtra("type", 1)
                                }
                            }
                            mContext.startActivity(intent)
                        })
                // State label: "继续做" when an attempt exists, hidden when cnt is 0, and otherwise
                // the practice count, e.g. "练习2次".
                if (data.last_submit_id != "") {
                    holder.setHideView(R.id.meiti_test_center_infor_item_do_num, true).setHideView(R.id.meiti_test_center_infor_item_question_num_practise, true).setText(R.id.meiti_test_center_infor_item_do_num, "继续做", "#2AA9FF")
                } else if (data.cnt == 0) {
                    holder.setHideView(R.id.meiti_test_center_infor_item_question_num_practise, true).setHideView(R.id.meiti_test_center_infor_item_do_num, false)
                } else {
                    holder.setHideView(R.id.meiti_test_center_infor_item_question_num_practise, true).setHideView(R.id.meiti_test_center_infor_item_do_num, true).setText(R.id.meiti_test_center_infor_item_do_num, "练习${data.cnt}次",
                            "#999999")
                }
            } else {
                // Not bought: only the practise view gets false, and this branch sets no click
                // listener.
                holder.setHideView(R.id.meiti_test_center_infor_item_question_num_practise, false)
            }
        }
    }
}
