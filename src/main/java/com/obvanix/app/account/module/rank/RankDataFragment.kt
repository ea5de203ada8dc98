/*
 * Shows one rank list, either class or question bank, inside a recycler base fragment. A caller
 * sets the kind, the rank mode and an optional date through init. The builder turns these into the
 * request URL, the query map and the adapter flags. Each reply stores the user's own entry in
 * RankIndexActivity's shared maps and broadcasts it on EventBus before the list is filled.
 */
package com.obvanix.app.account.module.rank

import android.content.Context
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.RankAdapter
import com.obvanix.app.account.base.BaseRecyclerFragment
import com.obvanix.app.account.bean.ktlin.RankDataBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.util.BaseUtil
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.RecyclerAdapter
import com.scwang.smartrefresh.RecyclerBuilder
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Type

class RankDataFragment: BaseRecyclerFragment<RankDataBean>() {
    private var sType = 1   //班级1   题库2
    private var sData: String? = null
    /**
     * Rank mode: 1 sends query type 0 with no date, and any other value sends type 1; only a value
     * of 2 turns on the adapter's boolean flag.
     */
    private var sRankType = 1

    /**
     * The builder's overrides read these fields, so this should be called before the list loads.
     */
    fun init(type:Int,ranktype:Int,data:String? = null){
        sType = type
        sRankType = ranktype
        sData = data
    }

    override fun initData() {
        refreshLayout.setEnableLoadmore(false)
    }

    override fun getRecyclerBuilder(): RecyclerBuilder {
        return object : RecyclerBuilder() {
            override fun setUrl(): Int {
                // Only a type of exactly 1 picks the class rank; 2 or any other value gets the
                // question-bank URL.
                return if (sType != 1){
                    R.string.url_get_user_question_rank
                }else{
                    R.string.url_get_user_class_rank
                }
            }

            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<RankDataBean>>() {}.type
            }

            override fun setMap(): HashMap<String, String> {
                // Example: sRankType 2 with sData set sends type=1 plus date_str, and with sData
                // null it sends only type=1; sRankType 1 always sends type=0 and ignores sData.
                return if (sRankType != 1){
                    if (sData == null) hashMapOf("type" to "1")
                    else hashMapOf("type" to "1", "date_str" to sData!!)
                }else{
                    hashMapOf("type" to "0")
                }
            }

            override fun setAdapter(): RecyclerAdapter {
                return RankAdapter(activity as Context,sType,sRankType == 2)
            }

            override fun setDividerHeight(): Int {
                return BaseUtil.dip2px(0f)
            }

            override fun setFirstSpace(): Boolean {
                return false
            }

            override fun setFixedSize(): Boolean {
                return true
            }

            override fun setNullBg(): Int {
                return R.drawable.empty_mockexam_icon
            }

        }.builder()
    }

    override fun Success(data: RankDataBean, currentScrollState: Int) {
        // The user's entry is cached per rank mode in a separate map for each kind; a type other
        // than 1 or 2 caches nothing but still posts the event below.
        when (sType) {
            1 -> RankIndexActivity.mClassUserinfor.put(sRankType,data.user_data)
            2 -> RankIndexActivity.mQuestionUserinfor.put(sRankType,data.user_data)
        }
        EventBus.getDefault().post(data.user_data)
        onResponseSuccess(data.rank_list,"排行榜空空如也，快去霸榜吧！")
        // Disables load-more again after the list is filled, so the rank stays a single page.
        initData()
    }

}
