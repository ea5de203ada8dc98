package com.obvanix.app.account.activity.home

import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.dialog.DialogUpGrade
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.util.BaseUtil
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Compares the server's newest version with the installed one. A newer one is offered in
 * DialogUpGrade (kept on MainActivity.upGradeDialog); when the app is up to date, the package
 * downloaded for it earlier is deleted.
 */
class CheckUpgradeListener(private val activity: MainActivity) : NetListener<CheckUpgradeListener.UpGrade>() {

    /**
     * The reply of versionupgrade.
     */
    class UpGrade {
        var version_code: Int = 0
        var version_name: String? = null
        var download_url: String? = null
        var upgrade_info: String? = null
        var is_force: Int = 0
    }

    override fun needType(): Type = object : TypeToken<NetGsonBean<UpGrade>>() {}.type

    override fun onSuccess(data: UpGrade) {
        if (BaseUtil.isDestroyed(activity)) return
        if (data.version_code <= BaseUtil.strToInt(BaseUtil.getVersionCode())) {
            activity.deleteAPK()
            return
        }
        // A download already running is not offered again.
        if (BaseApplication.bApkUpdating) return
        activity.upGradeDialog = DialogUpGrade(activity, data.version_name ?: "", data.upgrade_info ?: "", data.download_url ?: "", data.is_force == 1)
    }
}
