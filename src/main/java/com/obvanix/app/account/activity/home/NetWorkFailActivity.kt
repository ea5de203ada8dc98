package com.obvanix.app.account.activity.home

import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_network_fail.*

/**
 * Opened from the main screen's network bar while there is no network: says so and leads to the
 * system's network settings.
 */
class NetWorkFailActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_fail)
        setTitle("网络连接不可用")
        tv_network_setting.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
    }
}
