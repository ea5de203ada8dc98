/*
 * Gson type token for parsing a NetGsonBean with an UnWatchProgressList payload.
 */
package com.obvanix.app.account.activity.chapter

import com.obvanix.app.account.bean.UnWatchProgressList
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ChapterPlayActivityGetNoSeeInfoNeedType : TypeToken<NetGsonBean<UnWatchProgressList>>(){
}
