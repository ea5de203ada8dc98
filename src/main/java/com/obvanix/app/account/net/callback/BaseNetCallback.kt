package com.obvanix.app.account.net.callback

import com.obvanix.app.account.net.listener.NetListener

/**
 * The older screens' name for a NetListener whose reply they cast themselves (needType still
 * names it).
 */
abstract class BaseNetCallback : NetListener<Any>()
