package com.obvanix.app.account.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.obvanix.app.account.R
import com.obvanix.app.account.service.UpdateService
import com.obvanix.app.account.util.ToastBetter

/**
 * Offers a new version of the app: "立即更新" hands its package to UpdateService, which downloads and
 * installs it. A forced update can be neither put off nor cancelled.
 */
class DialogUpGrade(context: Context, private val versionName: String, info: String, private val url: String, force: Boolean) :
        Dialog(context, R.style.upgrade_dialog) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_up_grade)
        setCancelable(!force)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_upgrade_title)!!.text = "发现新版本 v$versionName"
        findViewById<TextView>(R.id.tv_upgrade_info)!!.text = info
        val later = findViewById<TextView>(R.id.tv_upgrade_later)!!
        later.visibility = if (force) View.GONE else View.VISIBLE
        later.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_upgrade_now)!!.setOnClickListener { upgrade() }
        show()
    }

    private fun upgrade() {
        val work = Intent()
        work.putExtra("titleId", R.string.app_name)
        work.putExtra("url", url)
        work.putExtra("version_name", versionName)
        UpdateService.enqueueWork(context, work)
        ToastBetter.show("正在下载新版本", Toast.LENGTH_SHORT)
        dismiss()
    }
}
