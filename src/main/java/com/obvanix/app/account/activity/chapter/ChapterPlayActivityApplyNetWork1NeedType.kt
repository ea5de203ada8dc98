/*
 * Gson type token for reading a NetGsonBean that wraps a FirstDetailNode payload.
 */
package com.obvanix.app.account.activity.chapter

import com.obvanix.app.account.bean.FirstDetailNode
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ChapterPlayActivityApplyNetWork1NeedType : TypeToken<NetGsonBean<FirstDetailNode>>(){
}
