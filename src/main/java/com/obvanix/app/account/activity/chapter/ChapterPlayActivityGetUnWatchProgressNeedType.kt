/*
 * Gson type token for NetGsonBean of UnWatchProgressList, the same generic type the GetNoSeeInfo
 * token captures.
 */
package com.obvanix.app.account.activity.chapter

import com.obvanix.app.account.bean.UnWatchProgressList
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ChapterPlayActivityGetUnWatchProgressNeedType : TypeToken<NetGsonBean<UnWatchProgressList>>(){
}
