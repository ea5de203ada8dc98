/*
 * Gson type token for parsing a NetGsonBean whose payload is a TextBookBean.
 */
package com.obvanix.app.account.activity.chapter

import com.obvanix.app.account.bean.TextBookBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ChapterPlayActivityIsCollectNetNeedType : TypeToken<NetGsonBean<TextBookBean>>(){
}
