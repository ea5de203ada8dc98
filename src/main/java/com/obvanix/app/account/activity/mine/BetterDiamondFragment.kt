/*
 * Shows the 美币 balance from the stored login as soon as the view exists. It redraws whenever a
 * LoginInfo is posted on EventBus, and the records link opens AccountRecordActivity. The
 * subscription lasts only while the view does: it is registered in onActivityCreated and dropped
 * in onDestroyView.
 */
package com.obvanix.app.account.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.LoginInfo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The 美币 page of the wallet (MyAccountActivity, first tab): the balance, what 美币 are for, and
 * their records. MyAccountActivity posts the fresh LoginInfo after each refresh.
 */
class BetterDiamondFragment : AppBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_better_diamond, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // It is paired with onDestroyView rather than onDestroy, so a recreated view registers
        // again without being registered twice.
        EventBus.getDefault().register(this)
        // The stored login fills the balance before any refresh event arrives.
        showBalance(BaseApplication.getLoginInfo())
        requireView().findViewById<TextView>(R.id.tv_meiyuan_record)!!.setOnClickListener {
            startActivity(Intent(activity, AccountRecordActivity::class.java).putExtra("toIndex", 0))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginInfo: LoginInfo) {
        showBalance(loginInfo)
    }

    private fun showBalance(loginInfo: LoginInfo) {
        // If the view is gone the safe calls do nothing. A meiyuan of 120 shows as "120美币".
        view?.findViewById<TextView>(R.id.tv_meiyuan_balance)?.text = "${loginInfo.meiyuan}美币"
    }

    override fun onDestroyView() {
        // It is removed before the view goes, so no later event reaches this fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
