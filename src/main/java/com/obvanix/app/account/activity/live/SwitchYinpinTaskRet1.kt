/*
 * Singleton OnTaskRet callback that ignores the task result it receives.
 */
package com.obvanix.app.account.activity.live

import com.gensee.taskret.OnTaskRet

object SwitchYinpinTaskRet1 : OnTaskRet {
    override fun onTaskRet(b: Boolean, i: Int, s: String?) {}
}
