/*
 * Shows the paged record of earnings and spending for one of two currencies, chosen by sType: 1
 * selects the meiyuan list and any other value selects the zuanshi list. init sets sType and must
 * run before the builder is requested. sType is also saved to and restored from the instance-state
 * bundle, so it survives recreation. getRecyclerBuilder uses sType to pick the request URL, the
 * adapter mode and the empty-state image. Success hands the returned list to onResponseSuccess
 * along with an empty-state message that has a coloured span and a corner-button action, both
 * chosen by sType.
 */
package com.obvanix.app.account.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.adapter.RecordAdapter
import com.obvanix.app.account.base.BaseRecyclerFragment
import com.obvanix.app.account.bean.GsonObject
import com.obvanix.app.account.bean.Operationbean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.RecyclerAdapter
import com.scwang.smartrefresh.RecyclerBuilder
import java.lang.reflect.Type

/**
 * 美币和钻石的获得和消耗的记录
 */

class  RecordFragment : BaseRecyclerFragment<GsonObject<Operationbean>>() {

    /**
     * Defaults to 1, the meiyuan record, when init is never called and no state was saved.
     */
    private var sType = 1

    fun init(type:Int){
        sType = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate, so any work the base class does during creation sees the
        // saved type rather than the default.
        savedInstanceState?.let { sType = it.getInt("sType", sType) }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("sType", sType)
    }

    override fun initData() {
        // Throws when the fragment is not attached, since a colour can't be resolved without a
        // context.
        val context = context ?: throw NullPointerException()
        mRecycler.setBackgroundColor(ContextCompat.getColor(context,R.color.content_bg))
    }

    override fun getRecyclerBuilder(): RecyclerBuilder {
        return object : RecyclerBuilder() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<GsonObject<Operationbean>>>(){}.type
            }

            override fun setDividerHeight() : Int {
                // Converts a half-dp divider into pixels for the current screen density.
                return BaseUtil.dip2px(0.5f)
            }

            override fun setUrl() : Int {
                if(sType==1){
                    return R.string.url_meiyuan_operation_list
                }else{
                    return R.string.url_zuanshi_operation_list
                }

            }

            /**
             * The request carries no extra parameters; the URL alone selects the record type.
             */
            override fun setMap(): HashMap<String,String> {

                return HashMap()
            }

            override fun setAdapter(): RecyclerAdapter {
                // The adapter also receives sType, so its rows can follow the same currency
                // choice.
                return RecordAdapter(activity, sType)
            }

            override fun setNullBg() : Int {
                if(sType==1){
                    return R.drawable.meiyuan_empty_icon
                }else{
                    return R.drawable.zuanshi_empty_icon
                }
            }

            override fun setFirstSpace( ): Boolean {
               return false
            }

            override fun setFixedSize(): Boolean {
                return true
            }

        }.builder()
    }

    /**
     * Both branches give data.list to onResponseSuccess; the text and click action shown with it
     * differ by sType.
     */
    override fun Success(data: GsonObject<Operationbean>, currentScrollState: Int) {
        if (sType != 1) {
            val word = "您还没有钻石收支记录，查看如何获取钻石"
            val spRes = SpannableString(word)
            // Colours from index 13 to the end. In this 19-character message, indices 13–18 are
            // "如何获取钻石", so only that phrase is highlighted.
            spRes.setSpan(ForegroundColorSpan(Color.parseColor("#00b861")), 13, spRes.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            onResponseSuccess(data.list,spRes,object :LoadingEmptyView.CornerBtnClick{
                override fun onClick() {
                    // The corner button opens WebViewActivity on a fixed help article, with the
                    // article flag set.
                    val intent = Intent(context, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("url", "http://m.site.example/support/detail/?id=56")
                    bundle.putBoolean("article", true)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

            })
        }else{
            val word = "您还没有美币收支记录，快去充值吧！"

            val spRes = SpannableString(word)
            // Indices 13 and 14 of this message are "充值", so only that word is coloured and the
            // rest keeps its normal colour.
            spRes.setSpan(ForegroundColorSpan(Color.parseColor("#00b861")), 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            onResponseSuccess(data.list,spRes,object :LoadingEmptyView.CornerBtnClick{
                override fun onClick() {
                    // Here the corner button just closes the host activity.
                    activity?.finish()
                }
            })
        }


    }

}
