/*
 * Copies the parsed CommTagApiBean field by field onto static fields of BaseApplication, replacing
 * the values stored there before. Only onSuccess writes them, so a failed request leaves the
 * earlier values in place.
 */
package com.obvanix.app.account.activity.home

import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.CommTagApiBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * The app settings fetched at start (comment tags, H5 links, mock-exam intervals, switches) kept on
 * BaseApplication for the screens that read them. DialogFragmentUpComm fetches them again when this
 * did not get them.
 */
class CommentTagsListener : NetListener<CommTagApiBean>() {
    /**
     * The TypeToken keeps NetGsonBean<CommTagApiBean> at runtime so that Gson can build the bean.
     */
    override fun needType(): Type = object : TypeToken<NetGsonBean<CommTagApiBean>>() {}.type

    override fun onSuccess(data: CommTagApiBean) {
        BaseApplication.commTags = data.commentTags
        // Some targets are named differently from their source: appUrl becomes appCodeUrl, and
        // lower down the qa_unpost_1, qa_unpost_2, qa_stock_up and index icon URLs get new names.
        BaseApplication.appCodeUrl = data.appUrl
        BaseApplication.mock_pre_enter_interval = data.mock_pre_enter_interval
        BaseApplication.mock_after_enter_interval = data.mock_after_enter_interval
        BaseApplication.zikao_msg_url = data.zikao_msg_url
        BaseApplication.vip_medal_url = data.vip_medal_url
        BaseApplication.live_calendar_url = data.live_calendar_url
        BaseApplication.live_remind_url = data.live_remind_url
        BaseApplication.d11_config = data.d11_config
        BaseApplication.qa_unpost_books_url = data.qa_unpost_1_url
        BaseApplication.qa_unpost_ticket_url = data.qa_unpost_2_url
        BaseApplication.qa_ready_book_url = data.qa_stock_up_url
        BaseApplication.block_switch = data.block_switch
        BaseApplication.block_tips1 = data.block_tips1
        BaseApplication.block_tips2 = data.block_tips2
        BaseApplication.index_bg_img_url = data.index_icon_bg_url
        BaseApplication.index2_bg_img_url = data.index2_icon_bg_url
        BaseApplication.wechat_id_url = data.wechat_id_url
        BaseApplication.diamond_mall_url = data.diamond_mall_url
        // Each field is copied as it is, so a value missing from the reply overwrites the stored
        // one with whatever the bean holds for it.
        BaseApplication.env = data.env
    }
}
