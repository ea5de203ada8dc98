/*
 * Wraps NetGsonBean<BookItem> in a TypeToken so Gson can read the generic type at runtime.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.BookItem
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

private class LastBookNeedType : TypeToken<NetGsonBean<BookItem>>()
