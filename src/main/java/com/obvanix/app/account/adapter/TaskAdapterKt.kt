/*
 * Claims a task reward over the network and shows the result. getReward posts the user task id,
 * parses the reply as a NetGsonBean wrapping RewardBean, announces success on the default
 * EventBus, then shows the reward dialog through FancyCaseView.
 */
@file:JvmName("TaskAdapterKt")

package com.obvanix.app.account.adapter

import android.app.Activity

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.mine.StudyCardActivity
import com.obvanix.app.account.bean.ktlin.RewardBean
import com.obvanix.app.account.event.RewardSuccess
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.view.FancyCaseView

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus

/**
 * Java callers see this function on TaskAdapterKt because of the file annotation, and being
 * internal it is visible only within this module.
 */
internal fun getReward(userTaskId: String, mContext: Activity, needDaKa: Boolean) {
    BetterHttpService.getInstance()
            .postGetData(R.string.url_acceptReward, hashMapOf("user_task_id" to userTaskId),
                    object : NetListener<RewardBean>() {
                        override fun needType(): Type {
                            // An anonymous TypeToken subclass keeps the full generic type that
                            // erasure would drop, so the reply can be deserialized into
                            // NetGsonBean<RewardBean>.
                            return object : TypeToken<NetGsonBean<RewardBean>>() {}.type
                        }
                        override fun onSuccess(data: RewardBean) {
                            // The event is posted before the dialog is shown, so subscribers are
                            // notified whichever branch follows.
                            EventBus.getDefault().post(RewardSuccess())
                            if (needDaKa){
                                // With needDaKa, the dialog's down callback opens the card, which
                                // requires mContext to be a StudyCardActivity; any other Activity
                                // makes the cast throw ClassCastException.
                                FancyCaseView.appCardDiamond(mContext, data, object : ItemListener() {
                                    override fun down() {
                                        super.down()
                                        (mContext as StudyCardActivity).openCard()
                                    }
                                })
                            }else{
                                FancyCaseView.appCardDiamond(mContext, data,null)
                            }

                        }
                    })
}
