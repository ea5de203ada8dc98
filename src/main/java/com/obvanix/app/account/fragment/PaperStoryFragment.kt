/*
 * Shows a paged list of paper goods for one subject, either the general list or the user's own
 * list, chosen by the second argument. newInstance stores both strings in the arguments, onCreate
 * reads them back, and the RecyclerBuilder uses them for the request URL, the subject_id parameter
 * and the adapter choice. Success keeps the share info and hands the parsed list to the base
 * class. A QueSaveEvent from EventBus reloads the list while the fragment is attached. createCard
 * draws the first items offscreen into a Bitmap.
 */
package com.obvanix.app.account.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.GoodPaperAdapter
import com.obvanix.app.account.adapter.MyGoodPaperAdapter
import com.obvanix.app.account.base.BaseRecyclerFragment
import com.obvanix.app.account.bean.GsonShareInfoObject
import com.obvanix.app.account.bean.ShareBean
import com.obvanix.app.account.bean.ktlin.PaperStoryBean
import com.obvanix.app.account.event.QueSaveEvent
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.RecyclerAdapter
import com.scwang.smartrefresh.RecyclerBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type

/**
 * Argument keys shared by newInstance and onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PaperStoryFragment : BaseRecyclerFragment<GsonShareInfoObject<PaperStoryBean>>() {
    /**
     * Subject id, sent as subject_id with every list request.
     */
    private var param1: String? = null
    private var param2: String? = null // 添加是查看还是我的参数
    var shareBean: ShareBean? = null

    override fun initData() {
        setRlMainLayoutBg(R.color.white)
        setPadding(BaseUtil.dip2px(10f), BaseUtil.dip2px(20f))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is registered only while attached; onDetach unregisters it, so events
        // posted after detach are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun getRecyclerBuilder(): RecyclerBuilder = object : RecyclerBuilder() {

        // "mypaper" switches both the endpoint and the adapter; any other value, including null,
        // uses the general list.
        override fun setUrl(): Int = if (param2 == "mypaper") R.string.url_tkpapergoods_getmylist else R.string.url_getpapergoods_list

        override fun setMap(): HashMap<String, String> {
            val map = HashMap<String, String>()
            // !! throws if the fragment was created without this argument, so it should be
            // constructed through newInstance.
            map["subject_id"] = param1!!
            return map
        }

        override fun setAdapter(): RecyclerAdapter {
            return if (param2 == "mypaper") MyGoodPaperAdapter(activity!!) else GoodPaperAdapter(activity!!)
        }

        override fun setNullBg(): Int = R.drawable.empty_baoguo_icon

        override fun setFixedSize(): Boolean = true

        override fun setFirstSpace(): Boolean = true

        // An anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // wrapped response into the nested bean.
        override fun needType(): Type {
            return object : TypeToken<NetGsonBean<GsonShareInfoObject<PaperStoryBean>>>() {}.type
        }

        override fun setDividerHeight(): Int {
            return 0
        }
    }.builder()

    /**
     * share_info is stored even when it is null, but data itself must be non-null because of the
     * !!; the empty-page button retries through loading().
     */
    override fun Success(data: GsonShareInfoObject<PaperStoryBean>?, currentScrollState: Int) {
        shareBean = data?.share_info
        onResponseSuccess(data!!.list, "暂无试卷商品", "重新获取", LoadingEmptyView.CornerBtnClick { loading() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = PaperStoryFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(netChangeStatus: QueSaveEvent) {
        // Any save event refreshes the list through getList(0).
        getList(0)
    }

    fun createCard(): Bitmap?{
        if (activity == null){
            return null
        }else {
            // With no loaded items there is nothing to draw, so the method falls through and
            // returns null.
            if (listLiveInfo != null && !listLiveInfo.isEmpty()){
                val bitmapView = LayoutInflater.from(activity).inflate(R.layout.page_paper_list, null)
                val mRecyclerView = bitmapView.find<RecyclerView>(R.id.rv_list)
                mRecyclerView.layoutManager = LinearLayoutManager(activity)
                val adapter = GoodPaperAdapter(activity!!)
                mRecyclerView.adapter = adapter
                //  封面
                if (listLiveInfo.size > 2) {
                    adapter.notifyDataSetChanged(listLiveInfo.subList(0, 2))
                } else {
                    adapter.notifyDataSetChanged(listLiveInfo.subList(0, listLiveInfo.size))
                }
                //  测量RecyclerView的宽高
                mRecyclerView.isDrawingCacheEnabled = true
                // The view is never attached to a window, so it is measured and laid out by hand
                // at screen width by four fifths of that width before drawing; for example, a 1080
                // screen gives 1080 by 864 pixels.
                mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(BaseUtil.getScreenWidth(mActivity), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(BaseUtil.getScreenWidth(mActivity)*4/5, View.MeasureSpec.EXACTLY))
                mRecyclerView.layout(0, 0, BaseUtil.getScreenWidth(mActivity), BaseUtil.getScreenWidth(mActivity)*4/5)
                mRecyclerView.buildDrawingCache()
                val cache = mRecyclerView.drawingCache
                val createBitmap = Bitmap.createBitmap(cache)
                // The drawing cache is turned off only after the bitmap has been created from it.
                mRecyclerView.isDrawingCacheEnabled = false
                return createBitmap
            }
        }
        return  null
    }
}
