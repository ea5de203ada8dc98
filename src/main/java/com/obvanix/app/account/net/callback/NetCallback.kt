package com.obvanix.app.account.net.callback

import com.obvanix.app.account.net.listener.NetListener

/**
 * The question report's name for a NetListener whose reply it casts itself.
 */
abstract class NetCallback : NetListener<Any>()
