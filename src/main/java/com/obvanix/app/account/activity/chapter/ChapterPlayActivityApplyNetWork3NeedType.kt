/*
 * Gson type token that keeps the generic NetGsonBean of VipRecFirstDetailNode available at runtime
 * for parsing.
 */
package com.obvanix.app.account.activity.chapter

import com.obvanix.app.account.bean.VipRecFirstDetailNode
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ChapterPlayActivityApplyNetWork3NeedType : TypeToken<NetGsonBean<VipRecFirstDetailNode>>(){
}
