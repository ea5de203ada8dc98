/*
 * Captures NetGsonBean<SecondListButtonBean> in a TypeToken subclass so Gson keeps the type
 * argument.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.SecondListButtonBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class MeiTiButtonNeedType : TypeToken<NetGsonBean<SecondListButtonBean>>()
