/*
 * Gives Gson the full type NetGsonBean<List<BookItem>>, so list entries parse as BookItem.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.BookItem
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class NetBooksNeedType : TypeToken<NetGsonBean<List<BookItem>>>()
