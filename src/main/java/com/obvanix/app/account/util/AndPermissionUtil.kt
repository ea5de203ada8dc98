/*
 * Wraps AndPermission runtime requests so callers only implement three listener callbacks. The
 * single-string overload puts its permission in an array and delegates to the array overload. That
 * overload forwards rationale and grant events and handles denial itself.
 */
package com.obvanix.app.account.util

import android.app.Activity
import com.yanzhenjie.permission.AndPermission

class AndPermissionUtil {

    companion object {

        /**
         * 请求权限
         * @param activity
         * @param strPermission 权限语句
         * @param andPermissionListener
         */
        @JvmStatic
        fun checkPermission(activity: Activity, strPermission: String, andPermissionListener: AndPermissionListener) {
            checkPermission(activity, arrayOf(strPermission), andPermissionListener)
        }

        @JvmStatic
        fun checkPermission(activity: Activity, strPermission: Array<String>, andPermissionListener: AndPermissionListener) {
            AndPermission.with(activity)
                    .runtime()
                    .permission(strPermission)
                    .rationale { _, _, executor -> andPermissionListener.onRationale(executor) }
                    .onGranted { andPermissionListener.onGranted() }
                    .onDenied { permissions ->
                        //是否永久拒绝
                        //true 用户在拒绝权限请求的时候勾选了“不再提醒”选项，那之后这个权限每
                        // 次申请 都不会出现系统授权窗口，而应该你的APP弹窗让用户去设置里
                        // 面开启权限
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            andPermissionListener.onDenied()
                        } else {
                            // 未永久拒绝时重新申请
                            checkPermission(activity, strPermission, andPermissionListener)
                        }
                    }
                    .start()

        }
    }
}
