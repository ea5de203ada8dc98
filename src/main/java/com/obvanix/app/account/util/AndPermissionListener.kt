/*
 * Receives the outcome of a permission request made through AndPermissionUtil.
 */
package com.obvanix.app.account.util

import com.yanzhenjie.permission.RequestExecutor

interface AndPermissionListener {

    /**
     * 授权成功
     */
    fun onGranted()

    /**
     * 权限被永久拒绝，需引导用户到设置中重新开启权限
     */
    fun onDenied()

    /**
     * 需要向用户说明申请权限的原因时回调，通过executor继续或取消申请
     */
    fun onRationale(executor: RequestExecutor)

}
